/*
 * Configures the shared line-count check for the whole file: it names no block, so the base class
 * compares field QTD_LIN with the file-wide occurrence total.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraQtdLinArquivo extends RegraQtdLinBlocoAbstrato {

    public String getBloco() {
        return null;
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_ARQUIVO.name();
    }

    @Override
    public String getCampoCorrespondente() {
        return "QTD_LIN";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }

}
