/*
 * Configures the shared line-count check for block "J": field QTD_LIN_J must equal the occurrences
 * counted in block "J" plus one, else a block message is raised.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoJ extends RegraQtdLinBlocoAbstrato {

    public String getBloco() {
        return "J";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCO.name();
    }

    @Override
    public String getCampoCorrespondente() {
        return "QTD_LIN_J";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }

}
