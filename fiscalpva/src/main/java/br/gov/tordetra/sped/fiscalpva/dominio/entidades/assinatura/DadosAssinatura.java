package br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura;

/**
 * Uma assinatura encontrada no arquivo da escrituração fiscal: os dados comuns aos PVAs e o
 * identificador (CPF ou CNPJ) do certificado do signatário.
 */
public class DadosAssinatura extends br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura {

	private String identificador;

	/** CPF ou CNPJ do certificado do signatário. */
	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}
}
