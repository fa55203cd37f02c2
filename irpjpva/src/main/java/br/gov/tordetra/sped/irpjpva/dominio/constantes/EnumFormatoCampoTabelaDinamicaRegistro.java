package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Formato do valor de uma linha de tabela dinâmica (coluna FORMATO). */
public enum EnumFormatoCampoTabelaDinamicaRegistro {
	/**
	 * Each codigo equals its constant name, so valueOf(codigo) also resolves it.
	 */
	N("N"),
	NS("NS"),
	D("D"),
	T("T"),
	TD("TD"),
	LD("LD");

	private final String codigo;

	private EnumFormatoCampoTabelaDinamicaRegistro(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

}
