/*
 * Lists the relationship kinds and maps the integer codes 0 to 4, in declaration order, to those
 * kinds.
 */
package br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais;

public enum EnumTipoRelacionamento {

	VAZIO,
	PARTE_B,
	CONTA_CONTABIL,
	PARTE_B_CONTA_CONTABIL,
	SEM_RELACIONAMENTO;
	
	/**
	 * For example, 3 gives PARTE_B_CONTA_CONTABIL, while -1 or 5 give null rather than an
	 * exception.
	 */
	public static EnumTipoRelacionamento getTipo(int valor){
		EnumTipoRelacionamento retorno = null;
		switch (valor) {
		case 0:
			retorno = VAZIO;
			break;
		case 1:
			retorno = PARTE_B;
			break;
		case 2:
			retorno = CONTA_CONTABIL;
			break;
		case 3:
			retorno = PARTE_B_CONTA_CONTABIL;
			break;
		case 4:
			retorno = SEM_RELACIONAMENTO;
			break;
		default:
			retorno = null;
			break;
		}
		return retorno;
	}
}
