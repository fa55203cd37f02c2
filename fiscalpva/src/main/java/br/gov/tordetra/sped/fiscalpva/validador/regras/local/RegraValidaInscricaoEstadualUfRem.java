package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Checks IE_REM against the origin municipality code in COD_MUN_ORI. That code is turned into a UF
 * code when it has 7 characters.
 */
public class RegraValidaInscricaoEstadualUfRem extends RegraValidaInscricaoEstadualEspecialBA {

    /*
     * Retorna o nome do campo que deve ser validado no registro
     */
    @Override
    public String getCampoIE() {
        return "IE_REM";
    }

    /*
     * Retorna o nome do campo que contem a UF a ser validada
     */
    @Override
    public String getCampoCodMunUf() {
        return "COD_MUN_ORI";
    }
}
