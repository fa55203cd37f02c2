package br.gov.tordetra.sped.contabilpva.validador.constante;

/**
 * Constantes utilizadas para identificar a operacao do documento fiscal.
 * Operacao de Entrada: 0 - ENTRADA
 * Operacao de Saida:   1 - SAIDA
 *
 */
public enum Operacao {
	ENTRADA,
	SAIDA,
	INVALIDA;
	
	/**
	 * Only the single characters "0" and "1" are accepted; "00", "+1", "-0", null or non-numeric
	 * text give INVALIDA.
	 */
	public static Operacao getTipoOperacao(String operacao){
		int operacaoNumerica = 0;
		
		try {
			operacaoNumerica = Integer.parseInt(operacao);
			// Length is checked after parsing, so "01" parses to 1 but is still rejected.
			if (operacao.length() > 1){
				return INVALIDA;
			}
		}
		/* Caso a operacao nao possa ser convertida para um valor numerico
		   ou seja igual a nulo, retorna o valor INVALIDA */
		catch (NumberFormatException nfe) {
			return INVALIDA;
		} catch (NullPointerException npe) {
			return INVALIDA;
		}
		
		switch (operacaoNumerica) {
			case 0:
				return Operacao.ENTRADA;
				
			case 1:
				return Operacao.SAIDA;
				
			default:
				return Operacao.INVALIDA;
		}	
	}
}
