/*
 * Reuses the parent rule, supplying 55, 57, 62, 63, 65, 66 and 67 as the pipe-separated models
 * that make CHV_DOCE mandatory.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraObrigatorioChvNfeCteDoceV6 extends
        RegraObrigatorioChvNfeCteA13E1V2 {

    @Override
    public String getCodigoModeloParaChvDoce() {
        return "55|57|62|63|65|66|67";
    }

}
