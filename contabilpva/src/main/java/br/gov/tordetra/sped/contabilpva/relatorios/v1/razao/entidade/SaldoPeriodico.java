package br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.entidade;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Balance of one account and cost center over a period; field names follow the source record
 * layout.
 */
public class SaldoPeriodico {

	private Date DT_INI; // DATA INICIAL DO SALDO
	private Date DT_FIN; // DATA FINAL DO SALDO
	private String COD_CTA; // CODIGO DA CONTA
	private String COD_CCUS; // CODIGO DO CENTRO DE CUSTO
	/**
	 * The sign of the opening balance comes from IND_DC_INI, not from this value.
	 */
	private BigDecimal VL_SLD_INI; // VALOR DO SALDO INICIAL
	private String IND_DC_INI; // INDICADOR DEBITO/CREDITO SALDO INICIAL

	public void setDT_INI(Date dT_INI) {
		DT_INI = dT_INI;
	}

	public void setDT_FIN(Date dT_FIN) {
		DT_FIN = dT_FIN;
	}

	public void setCOD_CTA(String cOD_CTA) {
		COD_CTA = cOD_CTA;
	}

	public void setCOD_CCUS(String cOD_CCUS) {
		COD_CCUS = cOD_CCUS;
	}

	public void setVL_SLD_INI(BigDecimal vL_SLD_INI) {
		VL_SLD_INI = vL_SLD_INI;
	}

	public void setIND_DC_INI(String iND_DC_INI) {
		IND_DC_INI = iND_DC_INI;
	}

	public Date getDT_INI() {
		return DT_INI;
	}

	public Date getDT_FIN() {
		return DT_FIN;
	}

	public String getCOD_CTA() {
		return COD_CTA;
	}

	public String getCOD_CCUS() {
		return COD_CCUS;
	}

	public BigDecimal getVL_SLD_INI() {
		return VL_SLD_INI;
	}

	public String getIND_DC_INI() {
		return IND_DC_INI;
	}

}
