/*
 * Applies the on-or-before Registro0000 DT_FIN check to the DAT_ABERT field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraDataMenorIgualDtFin0000DatAbert extends RegraDataMenorIgualDtFin0000Abstrata{

	@Override
	public String getCampoData() {
		return "DAT_ABERT";
	}

}
