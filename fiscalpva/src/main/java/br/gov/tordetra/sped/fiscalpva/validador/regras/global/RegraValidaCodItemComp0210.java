/*
 * Configures the shared item-code query to check the COD_ITEM_COMP field of the validated register
 * against COD_ITEM of register 0200. It compares TIPO_ITEM with the listed set and reports errors
 * under the stored-stock message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValidaCodItemComp0210 extends RegraValidaCodItemAbstrata {
    @Override
    public String getIdMsgAplicada() {
        return MensagensValidador.MSG_VALIDA_COD_ITEM_ESTOQUE_ESCRITURADO.name();
    }

    @Override
    public String getCampoRegistroAplicado() {
        return "COD_ITEM_COMP";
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
     * Seven codes; unlike the _A10E2V1 variant, this set omits 06.
     */
    @Override
    public String getParametrosConjunto() {
        return "00,01,02,03,04,05,10";
    }

}
