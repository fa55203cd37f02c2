package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Tipo de linha das tabelas dinâmicas de registro (coluna TIPO). */
public enum EnumTipoCampoTabelaDinamicaRegistro {
	ROTULO("R"),
	EDITAVEL("E"),
	/**
	 * The codes "CA" and "CNA" differ from the names, so map them through getCodigo.
	 */
	CALCULO_ALTERAVEL("CA"),
	CALCULO_NAO_ALTERAVEL("CNA");

	private final String codigo;

	private EnumTipoCampoTabelaDinamicaRegistro(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

}
