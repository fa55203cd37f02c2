/*
 * Applies the on-or-after Registro0000 DT_INI check to the VIG_FIM field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraDataMaiorIgualDtIni0000VigFim  extends RegraDataMaiorIgualDtIni0000Abstrata{

	@Override
	public String getCampoData() {
		return "VIG_FIM";
	}

}
