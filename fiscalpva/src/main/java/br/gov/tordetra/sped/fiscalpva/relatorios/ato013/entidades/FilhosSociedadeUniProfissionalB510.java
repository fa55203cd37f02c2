/*
 * A bean for one B510 child row, with four text fields and two BigDecimal fields, each with a
 * getter and setter and no other logic. The data source builds lists of it from the child query
 * through CustomResultSet.getListDomainEnt and passes them to the report as listaDeFilhos.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.entidades;

import java.math.BigDecimal;

public class FilhosSociedadeUniProfissionalB510 {
	private String CPF;
	private String IND_SOC;
	private String IND_PROF;
	private String IND_ESC;
	private BigDecimal CONSUMO_ESPECIFICO;
	private BigDecimal PERDA_PERCENTUAL;
	public String getCPF() {
		return CPF;
	}
	public void setCPF(String cPF) {
		CPF = cPF;
	}
	public String getIND_SOC() {
		return IND_SOC;
	}
	public void setIND_SOC(String iND_SOC) {
		IND_SOC = iND_SOC;
	}
	public String getIND_PROF() {
		return IND_PROF;
	}
	public void setIND_PROF(String iND_PROF) {
		IND_PROF = iND_PROF;
	}
	public String getIND_ESC() {
		return IND_ESC;
	}
	public void setIND_ESC(String iND_ESC) {
		IND_ESC = iND_ESC;
	}
	public BigDecimal getCONSUMO_ESPECIFICO() {
		return CONSUMO_ESPECIFICO;
	}
	public void setCONSUMO_ESPECIFICO(BigDecimal cONSUMO_ESPECIFICO) {
		CONSUMO_ESPECIFICO = cONSUMO_ESPECIFICO;
	}
	public BigDecimal getPERDA_PERCENTUAL() {
		return PERDA_PERCENTUAL;
	}
	public void setPERDA_PERCENTUAL(BigDecimal pERDA_PERCENTUAL) {
		PERDA_PERCENTUAL = pERDA_PERCENTUAL;
	}
	

}
