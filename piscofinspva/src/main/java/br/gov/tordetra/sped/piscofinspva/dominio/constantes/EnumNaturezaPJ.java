/*
 * Legal-entity natures for 0000 IND_NAT_PJ, each mapped to its two-digit code and label.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

/** Indicador da natureza da pessoa jurídica (0000 IND_NAT_PJ); o código tem dois dígitos. */
public enum EnumNaturezaPJ {
	PESSOA_JURIDICA_EM_GERAL("00", "Pessoa jurídica em geral"),
	SOCIEDADE_COOPERATIVA("01", "Sociedade cooperativa"),
	ENTIDADE_FOLHA_SALARIOS("02", "Entidade sujeita ao PIS/Pasep exclusivamente com base na Folha de Salários"),
	PJ_SOCIA_OSTENSIVA_SCP("03", "Pessoa jurídica em geral participante de SCP como sócia ostensiva"),
	COOPERATIVA_SOCIA_OSTENSIVA_SCP("04", "Sociedade cooperativa participante de SCP como sócia ostensiva"),
	SOCIEDADE_CONTA_PARTICIPACAO("05", "Sociedade em Conta de Participação - SCP");

	/**
	 * Kept as a String so the leading zero survives, from "00" through "05". Compare it with
	 * equals against the field text, since parsing it as a number would turn "01" into 1 and lose
	 * the written form.
	 */
	private final String codigo;
	private final String descricao;

	private EnumNaturezaPJ(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
