/*
 * Keeps the M312 behavior of the 1002 V1 rule but runs the 5002 V1 query instead.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraRegistroM312Obrigatorio5002V1 extends RegraRegistroM312Obrigatorio1002V1 {

	public String getIdQuery() {
		return EnumQueries.REGRA_REGISTRO_M312_M362_OBRIGATORIO_5002_V1.toString();
	}
	
}
