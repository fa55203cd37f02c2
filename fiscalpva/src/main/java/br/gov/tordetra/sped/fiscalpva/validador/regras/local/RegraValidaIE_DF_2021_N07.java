package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEAbstrata;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEDF;

/**
 * DF inscription check requiring exactly 13 digits, with the last two matching calcularDV.
 */
public class RegraValidaIE_DF_2021_N07 extends RegraValidaIEDF {

	@Override
	public boolean valida(String ie) {
		
		//Com zeros a esquerda, considera apenas os 13 ultimos digitos da IE
		if (RegraValidaIEAbstrata.isAplicaZeroEsquerda() && ie.length() > 13) {
			// Only strings longer than 13 characters are trimmed; shorter ones fail the length check below.
			ie = ie.substring(ie.length()-13);
		}
		
		try {
			if (!ie.matches("[0-9]*") || ie.length() != 13)
				return false;
			// The last two characters, from index 11 to 13, must equal the computed check digits.
			if (!ie.substring(11).equals(this.calcularDV(ie)))
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
