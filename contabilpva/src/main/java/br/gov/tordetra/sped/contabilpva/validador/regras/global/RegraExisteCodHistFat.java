/*
 * Configures the inherited RegraDatasourcePersistente through four hooks. They name the record
 * field COD_HIST_FAT, the source J200 and its field of the same name, and the
 * MSG_EXISTE_COD_HIST_FAT message id.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraExisteCodHistFat extends RegraDatasourcePersistente {
	
	@Override
	protected String getCampoReg() {
		return "COD_HIST_FAT";
	}
	
	@Override
	protected String getFonte() {
		return "J200";
	}
	
	@Override
	protected String getCampoFonte() {
		return "COD_HIST_FAT";
	}
	
	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_EXISTE_COD_HIST_FAT.name();
	}
	
}
