package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Tipo de linha das tabelas dinâmicas de regras (coluna TIPO). */
public enum EnumTipoCampoTabelaDinamicaRegras {
	/**
	 * Single-letter codes, all distinct, that differ from the constant names.
	 */
	HABILITACAO("H"),
	DESABILITACAO("D"),
	TRANSPORTE("T"),
	CALCULADO("C"),
	AJUSTE("A");

	private final String codigo;

	private EnumTipoCampoTabelaDinamicaRegras(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

}
