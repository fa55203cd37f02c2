/*
 * Holds one row of the 1500 query, built by CustomResultSet.getListDomainEnt and read by the
 * report through its getters. Most accessors only store and return values, but four do more:
 * setDT_DOC formats the date as it is written, getDT_E_S formats on every read, and getCNPJ_CPF
 * recomputes its value from CNPJ or CPF on every read. UF, COD_MUN and dsReg1510 are rewritten or
 * filled later by DsNfEnerEletricaReg1500.next, so their values depend on whether that step has
 * run.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class Reg1500 {
	
	/**
	 * The key passed to the 1510 item query for this record.
	 */
	private String ID;
	private String IND_OPER;
	private String IND_EMIT;
	private String COD_PART;
	private String COD_MOD;
	private String COD_SIT;
	private String SER;
	private String SUB;
	private String COD_CONS;
	private String NUM_DOC;
	/**
	 * Already holds the formatted text, because the setter formats as it stores.
	 */
	private String DT_DOC;
	/**
	 * Holds the value as received. Formatting happens only in the getter.
	 */
	private String DT_E_S;
	private BigDecimal VL_DOC;
	private BigDecimal VL_DESC;
	private BigDecimal VL_FORN;
	private BigDecimal VL_SERV_NT;
	private BigDecimal VL_TERC;
	private BigDecimal VL_DA;
	private BigDecimal VL_BC_ICMS;
	private BigDecimal VL_ICMS;
	private BigDecimal VL_BC_ICMS_ST;
	private BigDecimal VL_ICMS_ST;
	private String COD_INF;
	private BigDecimal VL_PIS;
	private BigDecimal VL_COFIS;
	private String NOME;
	private String CNPJ;
	private String CPF;
	/**
	 * Derived on every read from CNPJ or CPF, so a value stored through the setter lasts only
	 * until the next get.
	 */
	private String CNPJ_CPF;	
	private String IE;
	/**
	 * Starts as the municipality code. After DsNfEnerEletricaReg1500.next it holds the
	 * municipality description instead.
	 */
	private String COD_MUN;
	/**
	 * Filled by DsNfEnerEletricaReg1500.next from the municipality code, before that code is
	 * replaced.
	 */
	private String UF;
	/**
	 * Null until the iterating data source has queried and attached this record's items.
	 */
	private JRBeanCollectionDataSource dsReg1510;
	
	
	public JRBeanCollectionDataSource getDsReg1510() {
		return dsReg1510;
	}
	public void setDsReg1510(JRBeanCollectionDataSource dsReg1510) {
		this.dsReg1510 = dsReg1510;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getIND_OPER() {
		return IND_OPER;
	}
	public void setIND_OPER(String iNDOPER) {
		IND_OPER = iNDOPER;
	}
	public String getIND_EMIT() {
		return IND_EMIT;
	}
	public void setIND_EMIT(String iNDEMIT) {
		IND_EMIT = iNDEMIT;
	}
	public String getCOD_PART() {
		return COD_PART;
	}
	public void setCOD_PART(String cODPART) {
		COD_PART = cODPART;
	}
	public String getCOD_MOD() {
		return COD_MOD;
	}
	public void setCOD_MOD(String cODMOD) {
		COD_MOD = cODMOD;
	}
	public String getCOD_SIT() {
		return COD_SIT;
	}
	public void setCOD_SIT(String cODSIT) {
		COD_SIT = cODSIT;
	}
	public String getSER() {
		return SER;
	}
	public void setSER(String sER) {
		SER = sER;
	}
	public String getSUB() {
		return SUB;
	}
	public void setSUB(String sUB) {
		SUB = sUB;
	}
	public String getCOD_CONS() {
		return COD_CONS;
	}
	public void setCOD_CONS(String cODCONS) {
		COD_CONS = cODCONS;
	}
	public String getNUM_DOC() {
		return NUM_DOC;
	}
	public void setNUM_DOC(String nUMDOC) {
		NUM_DOC = nUMDOC;
	}
	public String getDT_DOC() {
		return DT_DOC;
	}
	/**
	 * Formats on write, unlike DT_E_S, which formats on read.
	 */
	public void setDT_DOC(String DTDOC) {
		DT_DOC = Formatador.dateParaString(DTDOC);
	}
	/**
	 * Formats on each call, so every caller gets the formatted text while the field keeps its
	 * input.
	 */
	public String getDT_E_S() {
		return Formatador.dateParaString(DT_E_S);
	}
	public void setDT_E_S(String dT_E_S) {
		this.DT_E_S = dT_E_S;
	}
	public BigDecimal getVL_DOC() {
		return VL_DOC;
	}
	public void setVL_DOC(BigDecimal vLDOC) {
		VL_DOC = vLDOC;
	}
	public BigDecimal getVL_DESC() {
		return VL_DESC;
	}
	public void setVL_DESC(BigDecimal vLDESC) {
		VL_DESC = vLDESC;
	}
	public BigDecimal getVL_FORN() {
		return VL_FORN;
	}
	public void setVL_FORN(BigDecimal vLFORN) {
		VL_FORN = vLFORN;
	}
	public BigDecimal getVL_SERV_NT() {
		return VL_SERV_NT;
	}
	public void setVL_SERV_NT(BigDecimal vLSERVNT) {
		VL_SERV_NT = vLSERVNT;
	}
	public BigDecimal getVL_TERC() {
		return VL_TERC;
	}
	public void setVL_TERC(BigDecimal vLTERC) {
		VL_TERC = vLTERC;
	}
	public BigDecimal getVL_DA() {
		return VL_DA;
	}
	public void setVL_DA(BigDecimal vLDA) {
		VL_DA = vLDA;
	}
	public BigDecimal getVL_BC_ICMS() {
		return VL_BC_ICMS;
	}
	public void setVL_BC_ICMS(BigDecimal vLBCICMS) {
		VL_BC_ICMS = vLBCICMS;
	}
	public BigDecimal getVL_ICMS() {
		return VL_ICMS;
	}
	public void setVL_ICMS(BigDecimal vLICMS) {
		VL_ICMS = vLICMS;
	}
	public BigDecimal getVL_BC_ICMS_ST() {
		return VL_BC_ICMS_ST;
	}
	public void setVL_BC_ICMS_ST(BigDecimal vLBCICMSST) {
		VL_BC_ICMS_ST = vLBCICMSST;
	}
	public BigDecimal getVL_ICMS_ST() {
		return VL_ICMS_ST;
	}
	public void setVL_ICMS_ST(BigDecimal vLICMSST) {
		VL_ICMS_ST = vLICMSST;
	}
	public String getCOD_INF() {
		return COD_INF;
	}
	public void setCOD_INF(String cODINF) {
		COD_INF = cODINF;
	}
	public BigDecimal getVL_PIS() {
		return VL_PIS;
	}
	public void setVL_PIS(BigDecimal vLPIS) {
		VL_PIS = vLPIS;
	}
	public BigDecimal getVL_COFIS() {
		return VL_COFIS;
	}
	public void setVL_COFIS(BigDecimal vLCOFIS) {
		VL_COFIS = vLCOFIS;
	}
	public String getNOME() {
		return NOME;
	}
	public void setNOME(String nOME) {
		NOME = nOME;
	}

	public String getCNPJ() {
		return CNPJ;
	}
	public void setCNPJ(String cNPJ) {
		CNPJ = cNPJ;
	}
	
	public String getCPF() {
		return CPF;
	}
	public void setCPF(String cPF) {
		CPF = cPF;
	}	
	
	public String getIE() {
		return IE;
	}
	public void setIE(String iE) {
		IE = iE;
	}
	public String getCOD_MUN() {
		return COD_MUN;
	}
	public void setCOD_MUN(String cODMUN) {
		COD_MUN = cODMUN;
	}
	/**
	 * CNPJ wins whenever it is non-null, even if it is empty. For example, with CNPJ null and CPF
	 * set, the formatted CPF is returned. With both null, Formatador.getCPF_CNPJ receives null.
	 */
	public String getCNPJ_CPF() {		
		// Como o cnpj ou cpf podem não vir preenchido nessa classe só conseguimos formatar 
		// na hora em que é feito o get.
		CNPJ_CPF = CNPJ != null?Formatador.getCPF_CNPJ(CNPJ):Formatador.getCPF_CNPJ(CPF);
		return CNPJ_CPF;
	}
	/**
	 * Any value stored here is replaced the next time getCNPJ_CPF runs.
	 */
	public void setCNPJ_CPF(String cNPJCPF) {
		CNPJ_CPF = cNPJCPF;
	}
	public String getUF() {
		return UF;
	}
	/**
	 * Called by the data source with the result of the state lookup.
	 */
	public void setUF(String uF) {
		UF = uF;
	}	
	
}
