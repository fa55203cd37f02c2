/*
 * Holds one G140 item row: the item number, item code and item description, all kept as Strings.
 * Each value is read and written unchanged through its getter and setter.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades;

/** Classe com os dados prontos para a impressão do registro G140 */

public class RegG140 {
  private String NUM_ITEM;
  private String COD_ITEM;
  private String DESCR_ITEM;

  public String getNUM_ITEM() {
    return NUM_ITEM;
  }

  public void setNUM_ITEM(String nUMITEM) {
    this.NUM_ITEM = nUMITEM;
  }

  public String getCOD_ITEM() {
    return COD_ITEM;
  }

  public void setCOD_ITEM(String cODITEM) {
    this.COD_ITEM = cODITEM;
  }

  public String getDESCR_ITEM() {
    return DESCR_ITEM;
  }

  public void setDESCR_ITEM(String dESCRITEM) {
    this.DESCR_ITEM = dESCRITEM;
  }
}
