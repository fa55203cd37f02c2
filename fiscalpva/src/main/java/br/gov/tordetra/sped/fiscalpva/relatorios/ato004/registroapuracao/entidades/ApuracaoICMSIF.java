/*
 * Holds the totals of one ICMS apuração, along with its period and indicator code. It turns that
 * code into readable text through the current escrituração descriptor. The BigDecimal fields carry
 * the same names as the register 1920 field ids labelled in EnumRotuloCamposReg1920. When read as
 * JavaBeans, getters such as getDT_INI expose properties named DT_INI, because a name whose first
 * two letters are uppercase is left unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.math.BigDecimal;
import java.util.Date;

public class ApuracaoICMSIF {

	/**
	 * Identifier of the record; nothing in this class reads or checks it.
	 */
	private String ID;
	
	/**
	 * Start of the apuração period; the setter keeps the Date reference it is given.
	 */
	private Date DT_INI;

	/**
	 * End of the apuração period, stored the same way as DT_INI.
	 */
	private Date DT_FIN;

	/**
	 * The monetary totals below are held as BigDecimal and stored unchanged. The bean does no
	 * arithmetic between them, such as deriving the balance or the amount due.
	 */
	private BigDecimal VL_TOT_TRANSF_DEBITOS_OA;

	private BigDecimal VL_TOT_AJ_DEBITOS_OA;

	private BigDecimal VL_ESTORNOS_CRED_OA;

	private BigDecimal VL_TOT_TRANSF_CREDITOS_OA;

	private BigDecimal VL_TOT_AJ_CREDITOS_OA;

	private BigDecimal VL_ESTORNOS_DEB_OA;

	private BigDecimal VL_SLD_CREDOR_ANT_OA;

	private BigDecimal VL_SLD_APURADO_OA;

	private BigDecimal VL_TOT_DED;

	private BigDecimal VL_ICMS_RECOLHER_OA;

	private BigDecimal VL_SLD_CREDOR_TRANSP_OA;

	private BigDecimal DEB_ESP_OA;
	
	/**
	 * Period text kept as a String exactly as set; no formatting is applied here.
	 */
	private String periodoApur;
	
	/**
	 * Code read by getDescricaoInd_apur_icms; a null or blank value yields an empty description.
	 */
	private String IND_APUR_ICMS;
	
	public Date getDT_INI() {
		return DT_INI;
	}

	public void setDT_INI(Date dTINI) {
		DT_INI = dTINI;
	}

	public Date getDT_FIN() {
		return DT_FIN;
	}

	public void setDT_FIN(Date dTFIN) {
		DT_FIN = dTFIN;
	}

	public BigDecimal getVL_TOT_TRANSF_DEBITOS_OA() {
		return VL_TOT_TRANSF_DEBITOS_OA;
	}

	public void setVL_TOT_TRANSF_DEBITOS_OA(BigDecimal vLTOTTRANSFDEBITOSOA) {
		VL_TOT_TRANSF_DEBITOS_OA = vLTOTTRANSFDEBITOSOA;
	}

	public BigDecimal getVL_TOT_AJ_DEBITOS_OA() {
		return VL_TOT_AJ_DEBITOS_OA;
	}

	public void setVL_TOT_AJ_DEBITOS_OA(BigDecimal vLTOTAJDEBITOSOA) {
		VL_TOT_AJ_DEBITOS_OA = vLTOTAJDEBITOSOA;
	}

	public BigDecimal getVL_ESTORNOS_CRED_OA() {
		return VL_ESTORNOS_CRED_OA;
	}

	public void setVL_ESTORNOS_CRED_OA(BigDecimal vLESTORNOSCREDOA) {
		VL_ESTORNOS_CRED_OA = vLESTORNOSCREDOA;
	}

	public BigDecimal getVL_TOT_TRANSF_CREDITOS_OA() {
		return VL_TOT_TRANSF_CREDITOS_OA;
	}

	public void setVL_TOT_TRANSF_CREDITOS_OA(
			BigDecimal vLTOTTRANSFCREDITOSOA) {
		VL_TOT_TRANSF_CREDITOS_OA = vLTOTTRANSFCREDITOSOA;
	}

	public BigDecimal getVL_TOT_AJ_CREDITOS_OA() {
		return VL_TOT_AJ_CREDITOS_OA;
	}

	public void setVL_TOT_AJ_CREDITOS_OA(BigDecimal vLTOTAJCREDITOSOA) {
		VL_TOT_AJ_CREDITOS_OA = vLTOTAJCREDITOSOA;
	}

	public BigDecimal getVL_ESTORNOS_DEB_OA() {
		return VL_ESTORNOS_DEB_OA;
	}

	public void setVL_ESTORNOS_DEB_OA(BigDecimal vLESTORNOSDEBOA) {
		VL_ESTORNOS_DEB_OA = vLESTORNOSDEBOA;
	}

	public BigDecimal getVL_SLD_CREDOR_ANT_OA() {
		return VL_SLD_CREDOR_ANT_OA;
	}

	public void setVL_SLD_CREDOR_ANT_OA(BigDecimal vLSLDCREDORANTOA) {
		VL_SLD_CREDOR_ANT_OA = vLSLDCREDORANTOA;
	}

	public BigDecimal getVL_SLD_APURADO_OA() {
		return VL_SLD_APURADO_OA;
	}

	public void setVL_SLD_APURADO_OA(BigDecimal vLSLDAPURADOOA) {
		VL_SLD_APURADO_OA = vLSLDAPURADOOA;
	}

	public BigDecimal getVL_TOT_DED() {
		return VL_TOT_DED;
	}

	public void setVL_TOT_DED(BigDecimal vLTOTDED) {
		VL_TOT_DED = vLTOTDED;
	}

	public BigDecimal getVL_ICMS_RECOLHER_OA() {
		return VL_ICMS_RECOLHER_OA;
	}

	public void setVL_ICMS_RECOLHER_OA(BigDecimal vLICMSRECOLHEROA) {
		VL_ICMS_RECOLHER_OA = vLICMSRECOLHEROA;
	}

	public BigDecimal getVL_SLD_CREDOR_TRANSP_OA() {
		return VL_SLD_CREDOR_TRANSP_OA;
	}

	public void setVL_SLD_CREDOR_TRANSP_OA(
			BigDecimal vLSLDCREDORTRANSPOA) {
		VL_SLD_CREDOR_TRANSP_OA = vLSLDCREDORTRANSPOA;
	}

	public BigDecimal getDEB_ESP_OA() {
		return DEB_ESP_OA;
	}

	public void setDEB_ESP_OA(BigDecimal dEBESPOA) {
		DEB_ESP_OA = dEBESPOA;
	}

	public String getPeriodoApur() {
		return periodoApur;
	}

	public void setPeriodoApur(String periodoApur) {
		this.periodoApur = periodoApur;
	}

	public String getIND_APUR_ICMS() {
		return IND_APUR_ICMS;
	}

	public void setIND_APUR_ICMS(String iNDAPURICMS) {
		IND_APUR_ICMS = iNDAPURICMS;
	}
	
	
	/**
	 * Returns an empty string for a null or blank code. Otherwise it takes register 1900 from the
	 * current descriptor, then that register's IND_APUR_ICMS field and its table of valid values.
	 * It returns the description stored under the code as held: the code is trimmed only for the
	 * blank test, not for the lookup.
	 */
	public String getDescricaoInd_apur_icms() {

		String descr = "";
		
		if (IND_APUR_ICMS != null && !IND_APUR_ICMS.trim().equals("")) {
			
			// The descriptor is fetched on every call rather than cached in the bean.
			DescritorEscrituracao descritorEscrituracao = EnumXmlDescritorEscrituracao.DESCRITOR_ATO_004_ESTRUTURA_002.getDescritorVigente();
		
			MetadadosRegistro metadadosRegistro = descritorEscrituracao.getMetadadosRegistro("1900");
		
			MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo("IND_APUR_ICMS");
		
			// The cast expects the valid-value table to hold String descriptions.
			descr = (String) metadadosCampo.getMetadadosValorValido().getValorDescricao().get(IND_APUR_ICMS);
			
		}
		
		return descr;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	
	
}
