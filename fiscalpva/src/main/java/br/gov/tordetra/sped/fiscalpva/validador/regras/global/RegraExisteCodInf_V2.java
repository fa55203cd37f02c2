/*
 * Gives the data-source rule base the same pairing that RegraExisteCodInf gives
 * RegraExisteAbstrata: origin register 0450, origin field COD_INF, a one-element field list
 * holding COD_INF, and message MSG_EXISTE_COD_INF.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodInf_V2 extends RegraValidacaoDataSourcesAbstrata {

    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_EXISTE_COD_INF.name();
    }

    @Override
    protected String getNomeCampoOrigem() {
        return "COD_INF";
    }

    @Override
    protected String getNomeRegistroOrigem() {
        return "0450";
    }

    @Override
    protected List<String> getListaNomeCampos() {
        List<String> listaNomesCampos = new ArrayList<String>();
        listaNomesCampos.add("COD_INF");
        return listaNomesCampos;
    }

    @Override
    protected String getQuerySubstituta() {
        return null;
    }

}
