/*
 * Maps a one-digit operation code to an enum value: "0" is ENTRADA, "1" is SAIDA, and anything
 * else is INVALIDA.
 */
package br.gov.tordetra.sped.fiscalpva.validador;

public enum Operacao {
    ENTRADA, SAIDA, INVALIDA;
    
    public static Operacao getTipoOperacao(String operacao){
		int operacaoNumerica = 0;
		try{
			operacaoNumerica = Integer.parseInt(operacao);
			// Rejects text that parses but is not one character, such as "00" or "+1".
			if (operacao.length() > 1) return Operacao.INVALIDA; 
		}catch (NumberFormatException nfe) {
			return Operacao.INVALIDA;
		}catch (NullPointerException npe) {
			return Operacao.INVALIDA;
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
