/*
 * Plain bean for the third nested level, built by CustomResultSet.getListDomainEnt inside
 * Reg1310.getDsReg1320 and read by the report through its getters.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.math.BigDecimal;

public class Reg1320 {
	
	/**
	 * Integer rather than int, so the bean can hold null.
	 */
	private Integer NUM_BICO;
	private Integer NR_INTERV;
	private String MOT_INTERV;
	private String NOM_INTERV;
	/**
	 * Both document numbers are kept exactly as set; only their getters pass them through
	 * Formatador.getCPF_CNPJ, and no accessor returns the unformatted value.
	 */
	private String CNPJ_INTERV;
	private String CPF_INTERV;
	private BigDecimal VAL_FECHA;
	private BigDecimal VAL_ABERT;
	private BigDecimal VOL_AFERI;
	private BigDecimal VOL_VENDAS;
	
	public Integer getNUM_BICO() {
		return NUM_BICO;
	}
	public void setNUM_BICO(Integer nUMBICO) {
		NUM_BICO = nUMBICO;
	}
	public Integer getNR_INTERV() {
		return NR_INTERV;
	}
	public void setNR_INTERV(Integer nRINTERV) {
		NR_INTERV = nRINTERV;
	}
	public String getMOT_INTERV() {
		return MOT_INTERV;
	}
	public void setMOT_INTERV(String mOTINTERV) {
		MOT_INTERV = mOTINTERV;
	}
	public String getNOM_INTERV() {
		return NOM_INTERV;
	}
	public void setNOM_INTERV(String nOMINTERV) {
		NOM_INTERV = nOMINTERV;
	}
	/**
	 * Formats on every read; the stored string itself is never changed.
	 */
	public String getCNPJ_INTERV() {
		return Formatador.getCPF_CNPJ(CNPJ_INTERV);
	}
	public void setCNPJ_INTERV(String cNPJINTERV) {
		CNPJ_INTERV = cNPJINTERV;
	}
	public String getCPF_INTERV() {
		return Formatador.getCPF_CNPJ(CPF_INTERV);
	}
	public void setCPF_INTERV(String cPFINTERV) {
		CPF_INTERV = cPFINTERV;
	}
	public BigDecimal getVAL_FECHA() {
		return VAL_FECHA;
	}
	public void setVAL_FECHA(BigDecimal vALFECHA) {
		VAL_FECHA = vALFECHA;
	}
	public BigDecimal getVAL_ABERT() {
		return VAL_ABERT;
	}
	public void setVAL_ABERT(BigDecimal vALABERT) {
		VAL_ABERT = vALABERT;
	}
	public BigDecimal getVOL_AFERI() {
		return VOL_AFERI;
	}
	public void setVOL_AFERI(BigDecimal vOLAFERI) {
		VOL_AFERI = vOLAFERI;
	}
	public BigDecimal getVOL_VENDAS() {
		return VOL_VENDAS;
	}
	public void setVOL_VENDAS(BigDecimal vOLVENDAS) {
		VOL_VENDAS = vOLVENDAS;
	}

	
}
