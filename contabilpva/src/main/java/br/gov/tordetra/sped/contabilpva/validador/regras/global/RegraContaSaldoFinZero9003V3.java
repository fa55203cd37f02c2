/*
 * Runs the zero final balance check with the 9003 V3 query, keeping everything else from the
 * parent.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraContaSaldoFinZero9003V3 extends RegraContaSaldoFinZero {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_SALDO_FIN_ZERO_9003_V3.toString();
	}

}
