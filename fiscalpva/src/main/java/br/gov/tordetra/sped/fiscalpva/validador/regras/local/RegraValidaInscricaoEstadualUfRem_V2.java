package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Checks IE_REM against COD_MUN_ORI, using the V2 rule.
 */
public class RegraValidaInscricaoEstadualUfRem_V2 extends RegraValidaInscricaoEstadualEspecialBA_V2 {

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
