package br.gov.tordetra.sped.fiscalpva.validador;

/**
 * Perfil de apresentação do arquivo (campo IND_PERFIL do registro 0000): A, B ou C.
 */
public enum Perfil {

	A("A"),
	B("B"),
	C("C");

	private final String descricao;

	private Perfil(String descricao) {
		this.descricao = descricao;
	}

	/** O valor do campo IND_PERFIL. */
	public String getDescricao() {
		return descricao;
	}

	/** O perfil do valor de IND_PERFIL; valor vazio ou desconhecido devolve null. */
	public static Perfil getPerfil(String indPerfil) {
		// Null skips the loop. The input is trimmed and compared ignoring case, so " b " gives B.
		if (indPerfil != null) {
			for (Perfil perfil : values()) {
				if (perfil.descricao.equalsIgnoreCase(indPerfil.trim())) {
					return perfil;
				}
			}
		}
		// Null, blank or any other text ends here. Callers must handle a null Perfil.
		return null;
	}
}
