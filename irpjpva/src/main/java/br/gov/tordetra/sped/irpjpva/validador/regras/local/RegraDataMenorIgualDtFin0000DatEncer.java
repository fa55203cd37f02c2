/*
 * Applies the on-or-before Registro0000 DT_FIN check to the DAT_ENCER field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraDataMenorIgualDtFin0000DatEncer extends RegraDataMenorIgualDtFin0000Abstrata {

	@Override
	public String getCampoData() {
		return "DAT_ENCER";
	}

}
