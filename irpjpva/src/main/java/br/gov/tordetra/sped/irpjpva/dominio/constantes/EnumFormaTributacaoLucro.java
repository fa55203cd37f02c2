package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Forma de tributação do lucro (FORMA_TRIB do registro 0010). */
public enum EnumFormaTributacaoLucro {
	LUCRO_REAL(1),
	LUCRO_REAL_ARBITRADO(2),
	LUCRO_PRESUMIDO_REAL(3),
	LUCRO_PRESUMIDO_REAL_ARBITRADO(4),
	LUCRO_PRESUMIDO(5),
	LUCRO_ARBITRADO(6),
	LUCRO_PRESUMIDO_ARBITRADO(7),
	IMUNE_IRPJ(8),
	ISENTO_IRPJ(9),
	TEF(10);

	private final Integer id;

	private EnumFormaTributacaoLucro(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Gives "1" to "10"; this is the same number as getId.
	 */
	public String idAsString() {
		return id.toString();
	}

	/** A forma de código dado, ou null. */
	public static EnumFormaTributacaoLucro get(Integer id) {
		for (EnumFormaTributacaoLucro f : values()) {
			// A null or unknown id gives null, not an exception.
			if (f.id.equals(id)) {
				return f;
			}
		}
		return null;
	}
}
