/*
 * Supplies IE and COD_MUN as the inscription and municipality field names to
 * RegraValidaInscricaoEstadualEspecialBA.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidaInscricaoEstadualCodMunEspecialBA extends RegraValidaInscricaoEstadualEspecialBA {

  @Override
  public String getCampoCodMunUf() {
      return "COD_MUN";
  }

  @Override
  public String getCampoIE() {
      return "IE";
  }

}
