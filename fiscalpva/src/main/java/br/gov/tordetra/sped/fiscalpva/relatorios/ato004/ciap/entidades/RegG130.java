/*
 * Holds one G130 document row: an identifier, emitter indicator, participant code, model, series,
 * number, NF-e/CT-e access key, document date and name, all as Strings. Every getter returns its
 * field unchanged except getDT_DOC, which passes the stored date text through
 * Formatador.dateParaString at read time.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

/** Classe com os dados prontos para a impressão do registro G130 */

public class RegG130 {
  private String ID;
  private String IND_EMIT;
  private String COD_PART;
  private String COD_MOD;
  private String SERIE;
  private String NUM_DOC;
  private String CHV_NFE_CTE;
  /**
   * Kept as raw text exactly as the setter received it. Only the getter converts it for display.
   */
  private String DT_DOC;
  private String NOME;

  public String getID() {
    return ID;
  }

  public void setID(String iD) {
    this.ID = iD;
  }

  public String getIND_EMIT() {
    return IND_EMIT;
  }

  public void setIND_EMIT(String iNDEMIT) {
    this.IND_EMIT = iNDEMIT;
  }

  public String getCOD_PART() {
    return COD_PART;
  }

  public void setCOD_PART(String cODPART) {
    this.COD_PART = cODPART;
  }

  public String getCOD_MOD() {
    return COD_MOD;
  }

  public void setCOD_MOD(String cODMOD) {
    this.COD_MOD = cODMOD;
  }

  public String getSERIE() {
    return SERIE;
  }

  public void setSERIE(String sERIE) {
    this.SERIE = sERIE;
  }

  public String getNUM_DOC() {
    return NUM_DOC;
  }

  public void setNUM_DOC(String nUMDOC) {
    this.NUM_DOC = nUMDOC;
  }

  public String getCHV_NFE_CTE() {
    return CHV_NFE_CTE;
  }

  public void setCHV_NFE_CTE(String cHVNFECTE) {
    this.CHV_NFE_CTE = cHVNFECTE;
  }

  /**
   * Formats on every read and never stores the formatted result back into DT_DOC.
   */
  public String getDT_DOC() {
    return Formatador.dateParaString(DT_DOC);
  }

  public void setDT_DOC(String dTDOC) {
    this.DT_DOC = dTDOC;
  }

  public String getNOME() {
    return NOME;
  }

  public void setNOME(String nOME) {
    this.NOME = nOME;
  }
}
