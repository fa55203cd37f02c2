package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Tributo a que se refere uma conta da Parte B / lançamento do e-Lalur e e-Lacs. */
public enum EnumTipoTributo {
	IRPJ("I", "IRPJ"),
	CSLL("C", "CSLL"),
	/**
	 * AMBOS, code "A", covers both taxes in one entry.
	 */
	AMBOS("A", "IRPJ e CSLL");

	private final String codigo;
	private final String sigla;

	private EnumTipoTributo(String codigo, String sigla) {
		this.codigo = codigo;
		this.sigla = sigla;
	}

	public String getSigla() {
		return sigla;
	}

	/** O tributo de código dado, ou null. */
	public static EnumTipoTributo getTipoAtributoPeloCodigo(String codigo) {
		// Exact match; a null or unknown code gives null.
		for (EnumTipoTributo t : values()) {
			if (t.codigo.equals(codigo)) {
				return t;
			}
		}
		return null;
	}
}
