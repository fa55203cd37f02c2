/*
 * Names UF as the field checked by RegraNaoPreencherBrasilAbstrata.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraCampoNaoObrigatorioPaisBrasilUf extends RegraNaoPreencherBrasilAbstrata {
	@Override
	public String getCampo() {
		return "UF";
	}
}
