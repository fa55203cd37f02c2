package br.gov.tordetra.assinatura.entidade;

/** O titular do certificado: pessoa física (e-CPF) ou jurídica (e-CNPJ). */
public enum TipoCertificado {

	/**
	 * The validator of certificate type accepts exactly these two values.
	 */
	PESSOA_FISICA("Pessoa Física"),
	PESSOA_JURIDICA("Pessoa Jurídica");

	private final String descricao;

	TipoCertificado(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
