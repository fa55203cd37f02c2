/*
 * Applies the extemporaneous-document rule to DT_E_S. IND_OPER, DT_E_S and DT_DOC are listed with
 * the message, since together they determine the date that was compared.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
* Implementa verificação para o campo DT_E_S.
* 
* @see RegraDocumentoExtemporaneoAbstrata.
*/

public class RegraDocumentoExtemporaneoDtES extends RegraDocumentoExtemporaneoAbstrata {

    public RegraDocumentoExtemporaneoDtES() { }

    @Override
    public String getCampoData() {
        return "DT_E_S";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[3];
        outrosCampos[0] = "IND_OPER";
        outrosCampos[1] = "DT_E_S";
        outrosCampos[2] = "DT_DOC";
        return outrosCampos;
    }
}
