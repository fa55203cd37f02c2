package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Tipo do campo editável de registro dinâmico (entrada "editavel" do descritor). */
public enum EnumTipoCampoEditavelRegistroDinamico {
	INDICADOR("I"),
	VALOR("V");

	private final String codigo;

	private EnumTipoCampoEditavelRegistroDinamico(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

}
