package br.gov.tordetra.vepxml.validador.resultado;

/** Resultado geral de uma validação ou importação, com o código gravado/calculado pelo DAO de inconsistências. */
public enum EnumResultadoValidacao {
	/** Nenhuma inconsistência. */
	SUCESSO(0, "Validação concluída sem pendências."),
	/** Só advertências. */
	ADVERTENCIA(1, "Validação concluída com advertências."),
	/** Ao menos um erro. */
	ERRO(2, "Validação concluída com erros."),
	/** Erros que impediram a importação. */
	ERRO_IMPORTACAO(3, "A importação não foi concluída por causa de erros."),
	/** Importação concluída, com advertências. */
	ADVERTENCIA_IMPORTACAO(4, "Importação concluída com advertências.");

	private final int codigoResultado;
	private final String descricao;

	/**
	 * Codes 0 to 4 must stay unique, because get returns the first constant that matches.
	 */
	EnumResultadoValidacao(int codigoResultado, String descricao) {
		this.codigoResultado = codigoResultado;
		this.descricao = descricao;
	}

	public int getCodigoResultado() {
		return codigoResultado;
	}

	public String getDescricao() {
		return descricao;
	}

	/** A constante do código; null se o código não existe. */
	public static EnumResultadoValidacao get(int codigoResultado) {
		// Linear search over the constants. An unknown code returns null rather than throwing, so
		// callers must check for null.
		for (EnumResultadoValidacao r : values()) {
			if (r.codigoResultado == codigoResultado) {
				return r;
			}
		}
		return null;
	}
}
