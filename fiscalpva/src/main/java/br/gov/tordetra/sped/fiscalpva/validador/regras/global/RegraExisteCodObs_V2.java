/*
 * Fills the hooks of RegraValidacaoDataSourcesAbstrata for COD_OBS: error MSG_EXISTE_COD_OBS,
 * origin register 0460 with field COD_OBS, and no substitute query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodObs_V2 extends RegraValidacaoDataSourcesAbstrata{

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_OBS.name();
	}

	@Override
	protected String getNomeCampoOrigem() {
		return "COD_OBS";
	}

	@Override
	protected String getNomeRegistroOrigem() {
		return "0460";
	}

	@Override
	protected List<String> getListaNomeCampos() {
        // The order is COD_OBS then COD_INF_OBS. A new list is built on every call, so a caller's
        // changes do not carry over to the next call.
        List<String> listaNomesCampos = new ArrayList<>();
        listaNomesCampos.add("COD_OBS");
        listaNomesCampos.add("COD_INF_OBS");
        return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		return null;
	}

}
