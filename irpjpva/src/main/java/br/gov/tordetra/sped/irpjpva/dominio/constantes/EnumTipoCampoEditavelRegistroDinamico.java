package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Tipo do campo editável de registro dinâmico (entrada "editavel" do descritor: "indicador", "valor", ou "indireto"
 * como ControleEscrituracao os lê). */
public enum EnumTipoCampoEditavelRegistroDinamico {
	/**
	 * The codes are lowercase words, not the constant names.
	 */
	INDICADOR("indicador"),
	VALOR("valor");

	private final String codigo;

	private EnumTipoCampoEditavelRegistroDinamico(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

}
