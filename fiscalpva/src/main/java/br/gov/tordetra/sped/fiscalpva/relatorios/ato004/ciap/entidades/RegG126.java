/*
 * Holds one G126 print row: the period dates, installment number and amounts, item description,
 * asset code and a ratio value. getPeriodoApuracao is the only derived accessor. It rebuilds the
 * period text from DT_INI and DT_FIN on every call and overwrites the periodoApuracao field, so a
 * value stored through setPeriodoApuracao is never what the getter returns.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.math.BigDecimal;
import java.util.Date;

/** Classe com os dados prontos para a impressão do registro G126 */

public class RegG126 {
  private Date DT_INI; 
  private Date DT_FIN; 
  /**
   * Serves only as a cache that each getPeriodoApuracao call recomputes. It is not independent
   * state.
   */
  private String periodoApuracao;
  /**
   * A primitive int, so it reads 0 until set and can never be null, unlike the BigDecimal fields.
   */
  private int NUM_PARC;
  private BigDecimal VL_PARC_PASS;
  private BigDecimal VL_TRIB_OC;
  private BigDecimal VL_TOTAL;
  private BigDecimal VL_PARC_APROP;
  private String DESCR_ITEM;
  private String COD_IND_BEM;
  private BigDecimal IND_PER_SAI;

  public BigDecimal getIND_PER_SAI()
  {
    return IND_PER_SAI;
  }

  public void setIND_PER_SAI(BigDecimal iNDPERSAI)
  {
    IND_PER_SAI = iNDPERSAI;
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

  public int getNUM_PARC() {
    return NUM_PARC;
  }

  public void setNUM_PARC(int nUMPARC) {
    this.NUM_PARC = nUMPARC;
  }

  public BigDecimal getVL_PARC_PASS() {
    return VL_PARC_PASS;
  }

  public void setVL_PARC_PASS(BigDecimal vLPARCPASS) {
    this.VL_PARC_PASS = vLPARCPASS;
  }

  public BigDecimal getVL_TRIB_OC() {
    return VL_TRIB_OC;
  }

  public void setVL_TRIB_OC(BigDecimal vLTRIBOC) {
    this.VL_TRIB_OC = vLTRIBOC;
  }

  public BigDecimal getVL_TOTAL() {
    return VL_TOTAL;
  }

  public void setVL_TOTAL(BigDecimal vLTOTAL) {
    this.VL_TOTAL = vLTOTAL;
  }

  public BigDecimal getVL_PARC_APROP() {
    return VL_PARC_APROP;
  }

  public void setVL_PARC_APROP(BigDecimal vLPARCAPROP) {
    this.VL_PARC_APROP = vLPARCAPROP;
  }

  public String getDESCR_ITEM() {
    return DESCR_ITEM;
  }

  public void setDESCR_ITEM(String dESCRITEM) {
    this.DESCR_ITEM = dESCRITEM;
  }

  public String getCOD_IND_BEM() {
    return COD_IND_BEM;
  }

  public void setCOD_IND_BEM(String cODINDBEM) {
    this.COD_IND_BEM = cODINDBEM;
  }

  public String getPeriodoApuracao() {
		// Resetting to "" first means that a row missing either date returns an empty string, not
		// text left over from an earlier call or from the setter.
		periodoApuracao = "";
		
		// Both dates are required. If the two dates format as A and B, the result is "A a B". If
		// only one date is set, the result is "".
		if(DT_FIN != null && DT_INI != null){
			periodoApuracao = Formatador.dateParaString(DT_INI) + " a " + 
					Formatador.dateParaString(DT_FIN);
		}
		return periodoApuracao;
	}

	/**
	 * The stored value lasts only until the next getPeriodoApuracao call, which replaces it.
	 */
	public void setPeriodoApuracao(String periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

}
