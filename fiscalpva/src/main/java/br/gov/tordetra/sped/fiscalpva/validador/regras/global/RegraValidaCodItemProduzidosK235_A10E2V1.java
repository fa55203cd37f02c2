/*
 * Repeats the RegraValidaCodItemProduzidosK235 settings in full, checking COD_ITEM against
 * COD_ITEM of register 0200 through TIPO_ITEM under the stored-stock message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValidaCodItemProduzidosK235_A10E2V1 extends RegraValidaCodItemAbstrata {
    @Override
    public String getIdMsgAplicada() {
        return MensagensValidador.MSG_VALIDA_COD_ITEM_ESTOQUE_ESCRITURADO.name();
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
     * Adds 06 to the seven codes of RegraValidaCodItemProduzidosK235, giving eight accepted
     * values.
     */
    @Override
    public String getParametrosConjunto() {
        return "00,01,02,03,04,05,06,10";
    }

}
