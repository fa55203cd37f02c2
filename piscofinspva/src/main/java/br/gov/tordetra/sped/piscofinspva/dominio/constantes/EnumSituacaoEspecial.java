/*
 * Special-situation indicators for 0000 IND_SIT_ESP, each an Integer code from 0 to 4 and its
 * label. Here the code equals the constant's ordinal, from ABERTURA at 0 through ENCERRAMENTO at
 * 4.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

/** Indicador de situação especial (0000 IND_SIT_ESP). */
public enum EnumSituacaoEspecial {
	ABERTURA(0, "Abertura"),
	CISAO(1, "Cisão"),
	FUSAO(2, "Fusão"),
	INCORPORACAO(3, "Incorporação"),
	ENCERRAMENTO(4, "Encerramento");

	private final Integer codigo;
	private final String descricao;

	private EnumSituacaoEspecial(Integer codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
