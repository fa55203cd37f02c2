/*
 * Applies the extemporaneous-document rule to DT_A_P. The message also points to IND_OPER, DT_A_P
 * and DT_DOC, the fields that decide which date was tested.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
* Implementa verificação para o campo DT_A_P.
* 
* @see RegraDocumentoExtemporaneoAbstrata.
*/
public class RegraDocumentoExtemporaneoDtAP extends RegraDocumentoExtemporaneoAbstrata {

    public RegraDocumentoExtemporaneoDtAP() { }

    @Override
    public String getCampoData() {
        return "DT_A_P";
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[3];
        outrosCampos[0] = "IND_OPER";
        outrosCampos[1] = "DT_A_P";
        outrosCampos[2] = "DT_DOC";
        return outrosCampos;
    }
}
