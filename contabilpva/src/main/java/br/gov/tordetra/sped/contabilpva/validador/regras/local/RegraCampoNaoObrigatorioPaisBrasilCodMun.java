/*
 * Names COD_MUN as the field checked by RegraNaoPreencherBrasilAbstrata.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraCampoNaoObrigatorioPaisBrasilCodMun extends RegraNaoPreencherBrasilAbstrata {
	@Override
	public String getCampo() {
		return "COD_MUN";
	}
}
