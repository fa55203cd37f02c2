/*
 * Predominant-activity indicators for 0000 IND_ATIV, each an Integer code and label.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

/** Indicador de tipo de atividade preponderante (0000 IND_ATIV). */
public enum EnumTipoAtividade {
	INDUSTRIAL(0, "Industrial ou equiparado a industrial"),
	PRESTADOR_SERVICOS(1, "Prestador de serviços"),
	COMERCIO(2, "Atividade de comércio"),
	FINANCEIRA(3, "Pessoas jurídicas referidas nos §§ 6º, 8º e 9º do art. 3º da Lei nº 9.718, de 1998"),
	IMOBILIARIA(4, "Atividade imobiliária"),
	/**
	 * OUTROS is code 9, while the others run from 0 to 4. Codes 5 to 8 therefore match no
	 * constant, and ordinal() (5 for OUTROS) is not the code.
	 */
	OUTROS(9, "Outros");

	private final Integer codigo;
	private final String descricao;

	private EnumTipoAtividade(Integer codigo, String descricao) {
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
