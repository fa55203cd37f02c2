/*
 * Configures the shared line-count check for block "C", comparing field QTD_LIN_C with the
 * occurrences counted in block "C" plus one and reporting a block message.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoC extends RegraQtdLinBlocoAbstrato {

    public String getBloco() {
        return "C";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCO.name();
    }

    @Override
    public String getCampoCorrespondente() {
        return "QTD_LIN_C";
    }

    public String[] getOutrosCamposMsg() {
        return new String[0];
    }


}
