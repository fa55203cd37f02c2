package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Extende a classe lógica RegraValidaInscricaoEstadualEspecialBA Especializa-a para descobrir a validação da IE com base no campo COD_MUN
 **/

public class RegraValidaInscricaoEstadualUfDest extends RegraValidaInscricaoEstadualEspecialBA {

    /*
     * Retorna o nome do campo que deve ser validado no registro
     */
    @Override
    public String getCampoIE() {
        // The destination IE is checked against the UF derived from COD_MUN_DEST, which may be a
        // 7-character municipality code.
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
