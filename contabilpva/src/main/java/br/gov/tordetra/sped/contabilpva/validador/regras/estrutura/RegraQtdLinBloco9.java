/*
 * Configures the shared line-count check for block "9": the base class adds an extra one for this
 * block, so QTD_LIN_9 must equal its counted occurrences plus two.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBloco9 extends RegraQtdLinBlocoAbstrato {

    public String getBloco() {
        return "9";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCO.name();
    }

    @Override
    public String getCampoCorrespondente() {
        return "QTD_LIN_9";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
    
 }
