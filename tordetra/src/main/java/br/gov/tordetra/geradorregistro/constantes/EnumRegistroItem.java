package br.gov.tordetra.geradorregistro.constantes;

/** Registros de item de documento, com o documento pai e o registro analítico correspondentes. */
public enum EnumRegistroItem {
	/**
	 * Each item is paired with the document it belongs to and the analytic that summarises it.
	 * geraUnicoRegistroAnalitico relies on these pairs.
	 */
	C170("C170", EnumRegistroPai.C100, EnumRegistroAnalitico.C190),
	C370("C370", EnumRegistroPai.C350, EnumRegistroAnalitico.C390),
	C510("C510", EnumRegistroPai.C500, EnumRegistroAnalitico.C590),
	C610("C610", EnumRegistroPai.C600, EnumRegistroAnalitico.C690),
	D510("D510", EnumRegistroPai.D500, EnumRegistroAnalitico.D590);

	private final String descricao;
	private final EnumRegistroPai registroDocumento;
	private final EnumRegistroAnalitico registroAnalitico;

	private EnumRegistroItem(String descricao, EnumRegistroPai registroDocumento, EnumRegistroAnalitico registroAnalitico) {
		this.descricao = descricao;
		this.registroDocumento = registroDocumento;
		this.registroAnalitico = registroAnalitico;
	}

	/** O código do registro. */
	public String getDescricao() {
		return descricao;
	}

	public EnumRegistroPai getRegistroDocumento() {
		return registroDocumento;
	}

	public EnumRegistroAnalitico getRegistroAnalitico() {
		return registroAnalitico;
	}

	/** O item de código dado ("C170"), ou null se o registro não é item de documento. */
	public static EnumRegistroItem obtemRegistroItemCorrespondente(String codigoRegistro) {
		// Linear search over the five values. A null code returns null, since equals is called on
		// descricao.
		for (EnumRegistroItem item : values()) {
			if (item.descricao.equals(codigoRegistro)) {
				return item;
			}
		}
		return null;
	}
}
