/*
 * Runs the month check of RegraMesAnoValido on field MES_DOC_REF instead of MES_REF.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraMesAnoValidMesDocRef extends RegraMesAnoValido {
    
    public RegraMesAnoValidMesDocRef() {
        super();
        this.campoCorrespondente = "MES_DOC_REF";
    }
}
