/*
 * Configures a data-source validation rule by overriding the hooks of
 * RegraValidacaoDataSourcesAbstrata. It supplies the message key MSG_EXISTE_UNID, the origin
 * register 0190 with its field UNID, and the field names UNID_INV, UNID_CONV and UNID.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteUnid_V2  extends RegraValidacaoDataSourcesAbstrata  {

	@Override
	@SuppressWarnings("unchecked")
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_UNID.name();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected String getNomeCampoOrigem() {
		return "UNID";
	}

	@Override
	@SuppressWarnings("unchecked")
	protected String getNomeRegistroOrigem() {
		return "0190";
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected List<String> getListaNomeCampos() {
		// A new list is built on every call, so changes a caller makes to the returned list do not
		// carry into later calls.
		List<String> listaNomesCampos = new ArrayList<String>();
		listaNomesCampos.add("UNID_INV");
		listaNomesCampos.add("UNID_CONV");
		listaNomesCampos.add("UNID");	
		return listaNomesCampos;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected String getQuerySubstituta() {
		return null;
	}
	
}
