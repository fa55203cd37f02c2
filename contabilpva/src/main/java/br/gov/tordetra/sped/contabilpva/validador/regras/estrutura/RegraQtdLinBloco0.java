/*
 * Configures the shared line-count check for block "0": field QTD_LIN_0 must equal the occurrences
 * counted in block "0" plus one, else a block message is raised.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraQtdLinBloco0 extends RegraQtdLinBlocoAbstrato {

    public String getBloco() {
        return "0";
    }

    public String getMensagemErro() {
        return MensagensValidador.MSG_QTD_LIN_BLOCO.name();
    }

    @Override
    public String getCampoCorrespondente() {
        return "QTD_LIN_0";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
        return outrosCampos;
    }
    
 }
