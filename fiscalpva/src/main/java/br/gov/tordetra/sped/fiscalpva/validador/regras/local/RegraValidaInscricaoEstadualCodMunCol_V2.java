/*
 * Supplies IE_COL and COD_MUN_COL as the inscription and municipality field names to
 * RegraValidaInscricaoEstadualEspecialBA_V2.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidaInscricaoEstadualCodMunCol_V2 extends RegraValidaInscricaoEstadualEspecialBA_V2 {

  @Override
  public String getCampoCodMunUf() {
      return "COD_MUN_COL";
  }

  @Override
  public String getCampoIE() {
      return "IE_COL";
  }

}
