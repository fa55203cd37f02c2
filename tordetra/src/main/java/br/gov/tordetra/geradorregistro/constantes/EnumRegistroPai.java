package br.gov.tordetra.geradorregistro.constantes;

/** Registros de documento (pais dos itens e dos analíticos) da EFD ICMS/IPI. */
public enum EnumRegistroPai {
	/**
	 * Compared with the metadata id of the document record in geraUnicoRegistroAnalitico.
	 */
	C100("C100"),
	C350("C350"),
	C500("C500"),
	C600("C600"),
	D500("D500");

	private final String descricao;

	private EnumRegistroPai(String descricao) {
		this.descricao = descricao;
	}

	/** O código do registro. */
	public String getDescricao() {
		return descricao;
	}
}
