/*
 * Two tab-creator kinds, MENU and LACS, each carrying a lowercase descriptor returned by
 * getDescricao.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

public enum EnumCriadorAbas {
	MENU("menu"), LACS("lacs");

	private String descricao;


	EnumCriadorAbas(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
