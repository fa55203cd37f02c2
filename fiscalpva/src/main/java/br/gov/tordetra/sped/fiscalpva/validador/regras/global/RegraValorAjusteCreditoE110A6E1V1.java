/*
 * Credit rule variant that runs the A6E1V1 query key and builds its own errors.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraValorAjusteCreditoE110A6E1V1 extends
		RegraValorAjusteCreditoE110 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_CREDITOS_E110_A6E1V1.toString();
	}
	
	/**
	 * The message id is fixed rather than taken from getMsg, and raw column 0 is reported without
	 * the dot-to-comma step, so 3.10 stays 3.10. GERAR mode still writes the comma form.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_AJ_CREDITOS_E110_A6E1V1.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, registro.getCampo( 0 ).getValor());
	}
}
