package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Código de cada mês em MES_BAL_RED1..12 (0010): balanço/balancete de suspensão ou redução. */
public enum EnumMesBalRed {
	E("E", "Receita bruta"),
	B("B", "Balanço/balancete"),
	/**
	 * The code "0" differs from the name FORA_PERIODO, so valueOf cannot resolve it; use the
	 * lookup below.
	 */
	FORA_PERIODO("0", "Fora do período");

	private final String codigo;
	private final String descAbreviada;

	private EnumMesBalRed(String codigo, String descAbreviada) {
		this.codigo = codigo;
		this.descAbreviada = descAbreviada;
	}

	public String getDescAbreviada() {
		return descAbreviada;
	}

	/** O código dado, ou null. */
	public static EnumMesBalRed getMesBalRedPeloCodigo(String codigo) {
		// A null or unknown code gives null.
		for (EnumMesBalRed m : values()) {
			if (m.codigo.equals(codigo)) {
				return m;
			}
		}
		return null;
	}
}
