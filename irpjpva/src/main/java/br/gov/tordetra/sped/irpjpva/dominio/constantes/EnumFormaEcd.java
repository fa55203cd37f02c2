/*
 * Maps each ECD bookkeeping form code to its description. A code is resolved back to its constant
 * by a linear scan over values(), and here the codes match the constant names.
 */
package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Forma de escrituração contábil da ECD (IND_ESC / TIP_ESC). */
public enum EnumFormaEcd {
	G("G", "Livro Diário (completo, sem escrituração auxiliar)"),
	R("R", "Livro Diário com escrituração resumida"),
	A("A", "Livro Diário auxiliar"),
	B("B", "Livro Balancetes Diários e Balanços"),
	Z("Z", "Razão auxiliar (livro contábil auxiliar)");

	private final String codigo;
	private final String descricao;

	private EnumFormaEcd(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	/** A forma de código dado, ou null. */
	public static EnumFormaEcd getFormaEcdPeloCodigo(String codigo) {
		// An unknown or null code matches nothing, because String.equals(null) is false, so the
		// method returns null.
		for (EnumFormaEcd f : values()) {
			if (f.codigo.equals(codigo)) {
				return f;
			}
		}
		return null;
	}
}
