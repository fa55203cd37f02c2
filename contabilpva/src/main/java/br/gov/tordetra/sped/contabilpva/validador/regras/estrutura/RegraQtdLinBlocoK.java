/*
 * Configures the shared line-count check for block "K": field QTD_LIN_K must equal the occurrences
 * counted in block "K" plus one, else a block message is raised.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoK extends RegraQtdLinBlocoAbstrato {

    public String getBloco() {
        return "K";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCO.name();
    }

    @Override
    public String getCampoCorrespondente() {
        return "QTD_LIN_K";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }

}
