/*
 * Maps each of four constants to a fixed string key, returned by getIdPropriedade, so callers use
 * constants instead of raw key text.
 */
package br.gov.tordetra.sped.contabilpva.edicao.escrituracao.criadorabas;

public enum EnumCriadorAbasPropriedades {

	PROP_ID_CAMPO_MODELO("campoModelos"), PROP_OPERACAO("operacao"),
	PROP_MODELO_DA_ABA("modelo"), PROP_ESTABELECIMENTO("estabelecimento");

	private String idPropriedade;

	EnumCriadorAbasPropriedades(String idPropriedade) {
		this.idPropriedade = idPropriedade;
	}

	public String getIdPropriedade() {
		return this.idPropriedade;
	}

}
