/*
 * Plain data holder for an account record. Its string fields and its DT_ALT date are set and read
 * through accessors. getDESC_NAT adds a readable label derived from the COD_NAT code, for display.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades;

import java.util.Date;

public class ContaREGI050 {

	private String ID;
	private String COD_CTA;
	private String NIVEL;
	private String CTA;
	private String COD_NAT;
	private String IND_CTA;
	private String COD_CTA_SUP;
	private Date DT_ALT;

	public String getID() {
		return this.ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getCOD_CTA() {
		return this.COD_CTA;
	}

	public void setCOD_CTA(String cOD_CTA) {
		this.COD_CTA = cOD_CTA;
	}

	public String getNIVEL() {
		return this.NIVEL;
	}

	public void setNIVEL(String nIVEL) {
		this.NIVEL = nIVEL;
	}

	public String getCTA() {
		return this.CTA;
	}

	public void setCTA(String cTA) {
		this.CTA = cTA;
	}

	public String getCOD_NAT() {
		return this.COD_NAT;
	}

	public void setCOD_NAT(String cOD_NAT) {
		this.COD_NAT = cOD_NAT;
	}

	public String getIND_CTA() {
		return this.IND_CTA;
	}

	public void setIND_CTA(String iND_CTA) {
		this.IND_CTA = iND_CTA;
	}

	public String getCOD_CTA_SUP() {
		return this.COD_CTA_SUP;
	}

	public void setCOD_CTA_SUP(String cOD_CTA_SUP) {
		this.COD_CTA_SUP = cOD_CTA_SUP;
	}

	public Date getDT_ALT() {
		return this.DT_ALT;
	}

	public void setDT_ALT(Date dT_ALT) {
		this.DT_ALT = dT_ALT;
	}

	/**
	 * Maps the two-digit codes 01 to 05 and 09 to labels by exact string match. Any other value is
	 * returned unchanged, including null or a code without its leading zero such as "1".
	 */
	public String getDESC_NAT() {
//		01-Contas de Ativo
//		02-Contas de Passivo
//		03-Patrimônio Líquido
//		04-Contas de Resultado
//		05-Contas de Compensação
//		09-Outras
		String descNat = getCOD_NAT();
		if ("01".equals(getCOD_NAT())) {
			descNat = "Contas de ativo";
		} else if ("02".equals(getCOD_NAT())) {
			descNat = "Contas de passivo";
		} else if ("03".equals(getCOD_NAT())) {
			descNat = "Patrimônio líquido";
		} else if ("04".equals(getCOD_NAT())) {
			descNat = "Contas de resultado";
		} else if ("05".equals(getCOD_NAT())) {
			descNat = "Contas de compensação";
		} else if ("09".equals(getCOD_NAT())) {
			descNat = "Outras";
		}
		return descNat;
	}
}
