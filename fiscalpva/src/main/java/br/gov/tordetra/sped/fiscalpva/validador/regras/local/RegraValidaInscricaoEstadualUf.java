package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

/**
 * Checks field IE against the UF in field UF, using the rules of the parent class.
 */
public class RegraValidaInscricaoEstadualUf extends RegraValidaInscricaoEstadual {

    /*
     * Retorna o nome do campo que deve ser validado no registro
     */
    @Override
    public String getCampoIE() {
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
