/*
 * The two ways of computing the contribution for 0110 COD_TIPO_CONT: code 1 for the basic rate
 * only and code 2 for specific rates, each with the label shown to the user.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

/** Tipo de contribuição apurada no período (0110 COD_TIPO_CONT). */
public enum EnumTipoContribuicaoApurada {
	ALIQUOTA_BASICA(1, "Apuração da Contribuição Exclusivamente a Alíquota Básica"),
	ALIQUOTAS_ESPECIFICAS(2, "Apuração da Contribuição a Alíquotas Específicas (Diferenciadas e/ou por Unidade de Medida de Produto)");

	private final Integer codigo;
	private final String descricao;

	private EnumTipoContribuicaoApurada(Integer codigo, String descricao) {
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
