/*
 * Two request kinds, each holding the Portuguese label that getDescricao returns for display.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

/**
 * Tipos de requerimento à Junta Comercial.
 */
public enum EnumTipoRequerimento {

	AUTENTICACAO("Autenticação"),
	SUBSTITUICAO("Substituição");

	private final String descricao;

	private EnumTipoRequerimento(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
