/*
 * Configures the shared item-code query to check COD_ITEM of the validated register against
 * COD_ITEM of register 0200 through TIPO_ITEM. It reports errors under
 * MSG_VALIDA_COD_ITEM_PRODUZIDOS rather than the stored-stock message used by its sibling rules.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValidaCodItemProduzidosK230 extends RegraValidaCodItemAbstrata {
    
    @Override
    public String getIdMsgAplicada() {
        return MensagensValidador.MSG_VALIDA_COD_ITEM_PRODUZIDOS.name();
    }

    @Override
    public String getCampoRegistroAplicado() {
        return "COD_ITEM";
    }

    @Override
    public String getCampoRegAplicadoFonte() {
        return "COD_ITEM";
    }

    @Override
    public String getRegFonte() {
        return "0200";
    }

    @Override
    public String getCampoComparacao() {
        return "TIPO_ITEM";
    }

    /**
     * A narrower set than its sibling rules: only the two codes 03 and 04 are passed.
     */
    @Override
    public String getParametrosConjunto() {
        return "03,04";
    }

}
