/*
 * Holds one fixed-asset movement line for the CIAP report: asset identification, movement date and
 * type, the ICMS amounts and installment values, descriptive item, account and cost-centre data,
 * and the same description and account data for a principal asset. Most accessors pass their field
 * through unchanged. Two getters decorate the stored code at read time: getTIPO_MOV adds the text
 * from the DescrTipoMov singleton, and getIDENT_MERC adds the description from the current
 * descriptor's metadata for record 0300. Setters always store the raw code, so the decoration is
 * rebuilt on every read.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.math.BigDecimal;
import java.util.Date;

public class MovBemCompAtivoImob {

  private String ID;
  private String MOD_CIAP;
  private BigDecimal PER_SAI_TRIB;
  private String COD_IND_BEM;
  private Date DT_MOV;
  /**
   * Holds the bare movement code. Only getTIPO_MOV adds the description.
   */
  private String TIPO_MOV;
  private BigDecimal VL_IMOB_ICMS_OP;
  private BigDecimal VL_IMOB_ICMS_ST;
  private BigDecimal VL_IMOB_ICMS_FRT;
  private BigDecimal VL_IMOB_ICMS_DIF;
  /**
   * NUM_PARC is kept as a String here, while RegG126 keeps its installment number as an int.
   */
  private String NUM_PARC;
  private BigDecimal VL_PARC_PASS;
  private BigDecimal VL_PARC_APROP;

  /**
   * Stored as set. getIDENT_MERC appends a looked-up description when it returns the value.
   */
  private String IDENT_MERC;
  private String DESCR_ITEM;
  private String COD_PRNC;
  private String COD_CTA;
  private String FUNC;
  private String COD_CCUS;
  private String VIDA_UTIL;
  private String NOME_CTA;
  private String CCUS;

  /**
   * This description and account data is kept separately from the item's own DESCR_ITEM, COD_CTA
   * and NOME_CTA and is never filled from them.
   */
  private String DESCR_ITEM_bemPrincipal;
  private String COD_CTA_bemPrincipal;
  private String NOME_CTA_bemPrincipal;

  public String getMOD_CIAP() {
    return MOD_CIAP;
  }

  public void setMOD_CIAP(String mODCIAP) {
    this.MOD_CIAP = mODCIAP;
  }

  public BigDecimal getPER_SAI_TRIB() {
    return PER_SAI_TRIB;
  }

  public void setPER_SAI_TRIB(BigDecimal pERSAITRIB) {
    this.PER_SAI_TRIB = pERSAITRIB;
  }

  public String getCOD_IND_BEM() {
    return COD_IND_BEM;
  }

  public void setCOD_IND_BEM(String cODINDBEM) {
    this.COD_IND_BEM = cODINDBEM;
  }

  public Date getDT_MOV() {
    return DT_MOV;
  }

  public void setDT_MOV(Date dTMOV) {
    this.DT_MOV = dTMOV;
  }

  /**
   * Returns, for example, "IM - Imobilização de bem individual" for a stored "IM". If a value read
   * here is passed back to setTIPO_MOV, the decorated text is stored. Later lookups do not find
   * it, so it is returned unchanged.
   */
  public String getTIPO_MOV() {
    return DescrTipoMov.getInstance().getDescricaoTipoMov(TIPO_MOV);
  }

  public void setTIPO_MOV(String tIPOMOV) {
    this.TIPO_MOV = tIPOMOV;
  }

  public BigDecimal getVL_IMOB_ICMS_OP() {
    return VL_IMOB_ICMS_OP;
  }

  public void setVL_IMOB_ICMS_OP(BigDecimal vLIMOBICMSOP) {
    this.VL_IMOB_ICMS_OP = vLIMOBICMSOP;
  }

  public BigDecimal getVL_IMOB_ICMS_ST() {
    return VL_IMOB_ICMS_ST;
  }

  public void setVL_IMOB_ICMS_ST(BigDecimal vLIMOBICMSST) {
    this.VL_IMOB_ICMS_ST = vLIMOBICMSST;
  }

  public BigDecimal getVL_IMOB_ICMS_FRT() {
    return VL_IMOB_ICMS_FRT;
  }

  public void setVL_IMOB_ICMS_FRT(BigDecimal vLIMOBICMSFRT) {
    this.VL_IMOB_ICMS_FRT = vLIMOBICMSFRT;
  }

  public BigDecimal getVL_IMOB_ICMS_DIF() {
    return VL_IMOB_ICMS_DIF;
  }

  public void setVL_IMOB_ICMS_DIF(BigDecimal vLIMOBICMSDIF) {
    this.VL_IMOB_ICMS_DIF = vLIMOBICMSDIF;
  }

  public String getNUM_PARC() {
    return NUM_PARC;
  }

  public void setNUM_PARC(String nUMPARC) {
    this.NUM_PARC = nUMPARC;
  }

  public BigDecimal getVL_PARC_PASS() {
    return VL_PARC_PASS;
  }

  public void setVL_PARC_PASS(BigDecimal vLPARCPASS) {
    this.VL_PARC_PASS = vLPARCPASS;
  }

  public BigDecimal getVL_PARC_APROP() {
    return VL_PARC_APROP;
  }

  public void setVL_PARC_APROP(BigDecimal vLPARCAPROP) {
    this.VL_PARC_APROP = vLPARCAPROP;
  }

  /**
   * A null code skips the lookup and, through string concatenation, returns "null". A blank code
   * such as "  " is returned as is. Otherwise each call fetches the current descriptor, then the
   * metadata of record "0300", then field "IDENT_MERC", and appends " - " plus the description
   * mapped to the code. The lookup uses the untrimmed stored value, and nothing is cached between
   * calls.
   */
  public String getIDENT_MERC() {
    String descr = "";
    if(IDENT_MERC != null && !IDENT_MERC.trim().equals("")) {
      DescritorEscrituracao descritorEscrituracao = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_004_ESTRUTURA_002.getDescritorVigente();
      MetadadosRegistro metadadosRegistro = descritorEscrituracao.getMetadadosRegistro("0300");
      MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo("IDENT_MERC");
      descr = " - " + (String) metadadosCampo.getMetadadosValorValido().getValorDescricao().get(IDENT_MERC);
    }

    return IDENT_MERC + descr;
  }

  /**
   * Stores the raw code. The description is added only by getIDENT_MERC.
   */
  public void setIDENT_MERC(String iDENTMERC) {
    this.IDENT_MERC = iDENTMERC;
  }

  public String getDESCR_ITEM() {
    return DESCR_ITEM;
  }

  public void setDESCR_ITEM(String dESCRITEM) {
    this.DESCR_ITEM = dESCRITEM;
  }

  public String getCOD_PRNC() {
    return COD_PRNC;
  }

  public void setCOD_PRNC(String cODPRNC) {
    this.COD_PRNC = cODPRNC;
  }

  public String getCOD_CTA() {
    return COD_CTA;
  }

  public void setCOD_CTA(String cODCTA) {
    this.COD_CTA = cODCTA;
  }

  public String getFUNC() {
    return FUNC;
  }

  public void setFUNC(String fUNC) {
    this.FUNC = fUNC;
  }

  public String getCOD_CCUS() {
    return COD_CCUS;
  }

  public void setCOD_CCUS(String cODCCUS) {
    this.COD_CCUS = cODCCUS;
  }

  public String getVIDA_UTIL() {
    return VIDA_UTIL;
  }

  public void setVIDA_UTIL(String vIDAUTIL) {
    this.VIDA_UTIL = vIDAUTIL;
  }

  public String getNOME_CTA() {
    return NOME_CTA;
  }

  public void setNOME_CTA(String nOMECTA) {
    this.NOME_CTA = nOMECTA;
  }

  public String getCCUS() {
    return CCUS;
  }

  public void setCCUS(String cCUS) {
    this.CCUS = cCUS;
  }

  public String getDESCR_ITEM_bemPrincipal() {
    return DESCR_ITEM_bemPrincipal;
  }

  public void setDESCR_ITEM_bemPrincipal(String dESCRITEMBemPrincipal) {
    this.DESCR_ITEM_bemPrincipal = dESCRITEMBemPrincipal;
  }

  public String getCOD_CTA_bemPrincipal() {
    return COD_CTA_bemPrincipal;
  }

  public void setCOD_CTA_bemPrincipal(String cODCTABemPrincipal) {
    this.COD_CTA_bemPrincipal = cODCTABemPrincipal;
  }

  public String getNOME_CTA_bemPrincipal() {
    return NOME_CTA_bemPrincipal;
  }

  public void setNOME_CTA_bemPrincipal(String nOMECTABemPrincipal) {
    this.NOME_CTA_bemPrincipal = nOMECTABemPrincipal;
  }

  public String getID() {
    return ID;
  }

  public void setID(String iD) {
    ID = iD;
  }
}
