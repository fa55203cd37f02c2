/*
 * Flags codes 900, 910, 920 or 940 with IND_RESP_LEGAL S; matches requires a whole-value match.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraQualifInvRespLegal9001V1 extends RegraQualifInvRespLegal {

    @Override
    protected boolean valida(String codAssin, String indRespLegal) {
        return "S".equalsIgnoreCase(indRespLegal) && codAssin.matches("900|910|920|940");
    }
}
