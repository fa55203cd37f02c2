/*
 * Holds one apportionment summary row as plain mutable state: an identifier, a start and end date,
 * and eight BigDecimal amounts. Each value is read and written through its own getter and setter,
 * with no validation, defaults, rounding or formatting, so any null that is set is returned as is.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades;

import java.math.BigDecimal;
import java.util.Date;

/** Classe com os dados prontos para a impressão do registro G110 */

public class ApuracaoCiapRegG110 {
	private String ID;
  /**
   * DT_INI and DT_FIN are mutable java.util.Date objects stored by reference, so a caller that
   * changes a Date after setting it also changes this row. Nothing here checks that DT_INI comes
   * before DT_FIN.
   */
  private Date   DT_INI;
  private Date   DT_FIN;
  private BigDecimal SALDO_IN_ICMS;
  private BigDecimal SOM_PARC;
  private BigDecimal VL_TRIB_EXP;
  private BigDecimal VL_TOTAL;
  private BigDecimal ICMS_APROP;
  private BigDecimal SOM_ICMS_OC;
  /**
   * IND_PER_SAI is a BigDecimal like the amounts above it and is stored without scale or range
   * checks.
   */
  private BigDecimal IND_PER_SAI;

  public String getID() {
    return ID;
  }

  public void setID(String iD) {
    this.ID = iD;
  }

  public Date getDT_INI() {
    return DT_INI;
  }

  public void setDT_INI(Date dTINI) {
    this.DT_INI = dTINI;
  }

  public Date getDT_FIN() {
    return DT_FIN;
  }

  public void setDT_FIN(Date dTFIN) {
    this.DT_FIN = dTFIN;
  }

  public BigDecimal getSALDO_IN_ICMS() {
    return SALDO_IN_ICMS;
  }

  public void setSALDO_IN_ICMS(BigDecimal sALDOINICMS) {
    this.SALDO_IN_ICMS = sALDOINICMS;
  }

  public BigDecimal getSOM_PARC() {
    return SOM_PARC;
  }

  public void setSOM_PARC(BigDecimal sOMPARC) {
    this.SOM_PARC = sOMPARC;
  }

  public BigDecimal getVL_TRIB_EXP() {
    return VL_TRIB_EXP;
  }

  public void setVL_TRIB_EXP(BigDecimal vLTRIBEXP) {
    this.VL_TRIB_EXP = vLTRIBEXP;
  }

  public BigDecimal getVL_TOTAL() {
    return VL_TOTAL;
  }

  public void setVL_TOTAL(BigDecimal vLTOTAL) {
    this.VL_TOTAL = vLTOTAL;
  }

  public BigDecimal getICMS_APROP() {
    return ICMS_APROP;
  }

  public void setICMS_APROP(BigDecimal iCMSAPROP) {
    this.ICMS_APROP = iCMSAPROP;
  }

  public BigDecimal getSOM_ICMS_OC() {
    return SOM_ICMS_OC;
  }

  public void setSOM_ICMS_OC(BigDecimal sOMICMSOC) {
    this.SOM_ICMS_OC = sOMICMSOC;
  }

  public BigDecimal getIND_PER_SAI() {
    return IND_PER_SAI;
  }

  public void setIND_PER_SAI(BigDecimal iNDPERSAI) {
    this.IND_PER_SAI = iNDPERSAI;
  }

}
