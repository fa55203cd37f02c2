package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Extende a classe lógica RegraValidaInscricaoEstadualEspecialBA_V2 Especializa-a para descobrir a validação da IE com base no campo COD_MUN
 **/

public class RegraValidaInscricaoEstadualUfDest_V2 extends RegraValidaInscricaoEstadualEspecialBA_V2 {

    /*
     * Retorna o nome do campo que deve ser validado no registro
     */
    @Override
    public String getCampoIE() {
        // The destination IE is checked against the UF derived from COD_MUN_DEST, using the V2
        // rule and its shared validator for ES, PB, PI, SC and SE.
        return "IE_DEST";
    }

    /*
     * Retorna o nome do campo que contem a UF a ser validada
     */
    @Override
    public String getCampoCodMunUf() {
        return "COD_MUN_DEST";
    }
}
