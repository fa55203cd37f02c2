/*
 * Applies the on-or-before Registro0000 DT_FIN check to the DT_ALT field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraDataMenorIgualDtFin0000DtAlt extends RegraDataMenorIgualDtFin0000Abstrata{

	@Override
	public String getCampoData() {
		return "DT_ALT";
	}

}
