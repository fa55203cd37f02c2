/*
 * Maps the stored code of an escrituração type, 0 for original or 1 for retificadora, to its
 * constant and label.
 */
package br.gov.tordetra.comum.dominio.constantes;

/** Tipo da escrituração: original (0) ou retificadora (1). */
public enum EnumTipoEscrituracao {
	ORIGINAL(0, "Original"),
	RETIFICADORA(1, "Retificadora");

	private final Integer codigo;
	private final String descricao;

	private EnumTipoEscrituracao(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	/** O tipo de código dado, ou null. */
	public static EnumTipoEscrituracao get(Integer codigo) {
		// A null or unmatched code falls through the loop and returns null; Integer.equals avoids
		// unboxing the argument.
		for (EnumTipoEscrituracao tipo : values()) {
			if (tipo.codigo.equals(codigo)) {
				return tipo;
			}
		}
		return null;
	}
}
