package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Extende a classe lógica RegraValidaInscricaoEstadual_V2 Especializa-a para descobrir a validação da IE com base no campo UF
 **/

public class RegraValidaInscricaoEstadualUf_V2 extends RegraValidaInscricaoEstadual_V2 {

    /*
     * Retorna o nome do campo que deve ser validado no registro
     */
    @Override
    public String getCampoIE() {
        // Field IE is validated against field UF. Either field may also hold a 7-character
        // municipality code, which becomes a UF code.
        return "IE";
    }

    /*
     * Retorna o nome do campo que contem a UF a ser validada
     */
    @Override
    public String getCampoCodMunUf() {
        return "UF";
    }
}
