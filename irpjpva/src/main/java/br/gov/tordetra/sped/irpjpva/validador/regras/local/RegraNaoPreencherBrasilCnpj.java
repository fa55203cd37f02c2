package br.gov.tordetra.sped.irpjpva.validador.regras.local;

/**
 * Regra verifica se o CNPJ foi preenchido com PAIS diferente de 105.
 */
public class RegraNaoPreencherBrasilCnpj extends RegraNaoPreencherBrasilAbstrata {

	/**
	 * Checks the CNPJ field.
	 */
	@Override
	public String getCampo() {
		return "CNPJ";
	}
}
