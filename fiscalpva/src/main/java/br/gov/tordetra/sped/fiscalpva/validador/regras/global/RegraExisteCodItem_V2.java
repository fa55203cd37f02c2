/*
 * Supplies the inherited data-source rule with origin register 0200, origin field COD_ITEM and
 * message MSG_EXISTE_COD_ITEM, and returns null for the substitute query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodItem_V2 extends RegraValidacaoDataSourcesAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_ITEM.name();
	}

	@Override
	protected String getNomeCampoOrigem() {
		return "COD_ITEM";
	}

	@Override
	protected String getNomeRegistroOrigem() {
		return "0200";
	}

	@Override
	protected List<String> getListaNomeCampos() {
		// Six field names are paired with the single origin field COD_ITEM, where the sibling
		// rules list only one.
		List<String> listaNomesCampos = new ArrayList<String>();
		listaNomesCampos.add("COD_ITEM");
		listaNomesCampos.add("COD_ITEM_ORI");
		listaNomesCampos.add("COD_ITEM_DEST");
		listaNomesCampos.add("COD_ITEM_COMP");
		listaNomesCampos.add("COD_INS_SUBST");
		listaNomesCampos.add("COD_ITEM_ATOMICO");
		return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		return null;
	}
}
