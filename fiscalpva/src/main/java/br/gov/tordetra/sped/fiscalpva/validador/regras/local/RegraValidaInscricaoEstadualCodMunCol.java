/*
 * Supplies IE_COL and COD_MUN_COL as the inscription and municipality field names to
 * RegraValidaInscricaoEstadualEspecialBA.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidaInscricaoEstadualCodMunCol extends RegraValidaInscricaoEstadualEspecialBA {

  @Override
  public String getCampoCodMunUf() {
      return "COD_MUN_COL";
  }

  @Override
  public String getCampoIE() {
      return "IE_COL";
  }

}
