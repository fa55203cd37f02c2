package br.gov.tordetra.sped.irpjpva.validador.regras.local;

/**
 * Regra verifica se o CPF/CNPJ foi preenchido com PAIS diferente de 105.
 */
public class RegraNaoPreencherBrasilCpfCnpj extends RegraNaoPreencherBrasilAbstrata {

	/**
	 * Checks the CPF_CNPJ field.
	 */
	@Override
	public String getCampo() {
		return "CPF_CNPJ";
	}
}
