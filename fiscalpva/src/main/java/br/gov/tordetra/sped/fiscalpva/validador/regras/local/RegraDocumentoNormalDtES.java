package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Documentos normais
 * Verificar se a data do documento é maior ou igual a data [dt_ini] inicial do registro 0000 e menor ou igual a data [dt_fin] final deste mesmo registro.
 * 
 * Apenas será analisado quando COD_SIT for 00, 02 ou 06.
 * 
 * Esta classe implementa a verificação para o campo DT_E_S
 * 
 */
public class RegraDocumentoNormalDtES extends RegraDocumentoNormalAbstrata {

    public RegraDocumentoNormalDtES() { }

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
