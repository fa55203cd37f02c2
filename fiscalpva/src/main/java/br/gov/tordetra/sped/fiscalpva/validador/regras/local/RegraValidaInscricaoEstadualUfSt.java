package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Checks IE_ST against the UF in field UF_ST.
 */
public class RegraValidaInscricaoEstadualUfSt extends RegraValidaInscricaoEstadual {

    /*
     * Retorna o nome do campo que deve ser validado no registro
     */
    @Override
    public String getCampoIE() {
        return "IE_ST";
    }

    /*
     * Retorna o nome do campo que contem a UF a ser validada
     */
    @Override
    public String getCampoCodMunUf() {
        return "UF_ST";
    }
}
