/*
 * Supplies the inherited data-source rule with origin register 0300, origin field COD_IND_BEM, a
 * one-element field list holding COD_IND_BEM, and message MSG_EXISTE_COD_IND_BEM.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodIndBem extends RegraValidacaoDataSourcesAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_IND_BEM.name();
	}

	@Override
	protected String getNomeCampoOrigem() {
		return "COD_IND_BEM";
	}

	@Override
	protected String getNomeRegistroOrigem() {
		return "0300";
	}

	@Override
	protected List<String> getListaNomeCampos() {
		List<String> listaNomesCampos = new ArrayList<String>();
		listaNomesCampos.add("COD_IND_BEM");
		return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		return null;
	}

}
