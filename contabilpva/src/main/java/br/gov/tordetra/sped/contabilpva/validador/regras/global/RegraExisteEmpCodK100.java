/*
 * Configures the inherited RegraDatasourcePersistente with four hooks. They name the record field
 * EMP_COD, the source K100 and its field EMP_COD, and the MSG_EXISTE_EMP_COD_K100 message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraExisteEmpCodK100 extends RegraDatasourcePersistente {
	
	@Override
	protected String getCampoReg() {
		return "EMP_COD";
	}
	
	@Override
	protected String getFonte() {
		return "K100";
	}
	
	@Override
	protected String getCampoFonte() {
		return "EMP_COD";
	}
	
	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_EXISTE_EMP_COD_K100.name();
	}
}
