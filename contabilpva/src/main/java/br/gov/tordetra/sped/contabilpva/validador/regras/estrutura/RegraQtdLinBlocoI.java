/*
 * Configures the shared line-count check for block "I": field QTD_LIN_I must equal the occurrences
 * counted in block "I" plus one, else a block message is raised.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBlocoI extends RegraQtdLinBlocoAbstrato {

    public String getBloco() {
        return "I";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCO.name();
    }

    @Override
    public String getCampoCorrespondente() {
        return "QTD_LIN_I";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
    
 }
