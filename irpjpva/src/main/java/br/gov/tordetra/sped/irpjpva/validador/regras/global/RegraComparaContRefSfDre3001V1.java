/*
 * Reports each matched row as an error instead of a warning, on field VALOR. It writes no 9100
 * record, and the query and traversal are inherited.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaContRefSfDre3001V1 extends RegraComparaContRefSfDRE {

	@Override
	protected Inconsistencia gerarInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_COMPARA_CONT_REF_SF_DRE.name(), registro, registro.getCampo("VALOR"), null);
	}

}
