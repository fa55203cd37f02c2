package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Tipo de registro dinâmico (primeiro valor da entrada "dinamico" do descritor). */
public enum EnumTipoRegistroDinamico {
	GERAL("G"),
	COMUM("C"),
	/**
	 * The only two-letter code; matching is exact, so "cp" is not found.
	 */
	COMUM_PERFIL("CP"),
	HIBRIDO("H"),
	LANCAMENTOS("L");

	private final String codigo;

	private EnumTipoRegistroDinamico(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** O tipo de código dado, ou null. */
	public static EnumTipoRegistroDinamico getEnumTipoRegistroDinamicoPeloCodigo(String codigo) {
		// A null or unknown code gives null.
		for (EnumTipoRegistroDinamico t : values()) {
			if (t.codigo.equals(codigo)) {
				return t;
			}
		}
		return null;
	}
}
