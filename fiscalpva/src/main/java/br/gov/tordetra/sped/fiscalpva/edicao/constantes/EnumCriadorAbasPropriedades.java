/*
 * Enum giving each tab-creator property constant the string id it carries, read back through
 * getIdPropriedade.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.constantes;

public enum EnumCriadorAbasPropriedades {

	PROP_ID_CAMPO_MODELO("campoModelos"), PROP_OPERACAO("operacao"), PROP_MODELO_DA_ABA("modelo");

	private String idPropriedade;

	private EnumCriadorAbasPropriedades(String idPropriedade) {
		this.idPropriedade = idPropriedade;
	}

	public String getIdPropriedade() {
		return idPropriedade;
	}
}
