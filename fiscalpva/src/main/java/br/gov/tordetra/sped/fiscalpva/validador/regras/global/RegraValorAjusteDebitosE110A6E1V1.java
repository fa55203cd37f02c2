/*
 * Adjustment-debit variant with its own query that reports with a fixed message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraValorAjusteDebitosE110A6E1V1 extends
		RegraValorAjusteDebitosE110 {


	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_E110_A6E1V1.toString();
	}
	
	/**
	 * Bypasses getMsg and passes column 0 raw, so "1500.25" is shown with its point. Correction in
	 * GERAR mode still uses the parent's private getValorEsperado, which writes "1500,25".
	 */
	public Inconsistencia getInconsistencia(final Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_AJ_DEBITOS_E110_A6E1V1.name();		
		Campo campo =  registro.getCampo(campoCorrespondente);
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro ,
				campo, registro.getCampo(0).getValor());		
	}
}
