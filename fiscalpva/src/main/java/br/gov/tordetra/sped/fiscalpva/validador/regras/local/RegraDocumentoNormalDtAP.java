package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Documentos normais
 * Verificar se a data do documento é maior ou igual a data [dt_ini] inicial do registro 0000 e menor ou igual a data [dt_fin] final deste mesmo registro.
 * 
 * Apenas será analisado quando COD_SIT for 00, 02 ou 06.
 * 
 * Esta classe implementa a verificação para o campo DT_A_P.
 * 
 */
public class RegraDocumentoNormalDtAP extends RegraDocumentoNormalAbstrata {

    public RegraDocumentoNormalDtAP() { }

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
