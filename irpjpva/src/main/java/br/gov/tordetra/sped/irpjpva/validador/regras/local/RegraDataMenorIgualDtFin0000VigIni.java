/*
 * Applies the on-or-before Registro0000 DT_FIN check to the VIG_INI field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraDataMenorIgualDtFin0000VigIni extends RegraDataMenorIgualDtFin0000Abstrata{

	@Override
	public String getCampoData() {
		return "VIG_INI";
	}

}
