/*
 * Supplies IE_ENTG and COD_MUN_ENTG as the inscription and municipality field names to
 * RegraValidaInscricaoEstadualEspecialBA.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidaInscricaoEstadualCodMunEntg extends RegraValidaInscricaoEstadualEspecialBA {

  @Override
  public String getCampoCodMunUf() {
      return "COD_MUN_ENTG";
  }

  @Override
  public String getCampoIE() {
      return "IE_ENTG";
  }

}
