/*
 * Holds one row of the block, register and CST report: the block, register code and CST as text,
 * and the PIS and COFINS rates, item value and bases as BigDecimal. The data source copies each
 * field into a map under the same name.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.blocoregistrocst;

import java.math.BigDecimal;

public class RelatorioBlocoRegistroCst {

	private String bloco;
	private String registro;
	private String cst;

	/**
	 * Numeric fields start at zero, so a row whose setters are not called shows zero rather than
	 * null; a setter given null replaces that zero with null. Text fields start as null.
	 */
	private BigDecimal aliqPis = BigDecimal.ZERO;
	private BigDecimal aliqCofins = BigDecimal.ZERO;
	private BigDecimal vlItem = BigDecimal.ZERO;
	private BigDecimal bcPis = BigDecimal.ZERO;
	private BigDecimal bcCofins = BigDecimal.ZERO;

	public String getBloco() {
		return bloco;
	}
	public void setBloco(String bloco) {
		this.bloco = bloco;
	}
	public String getRegistro() {
		return registro;
	}
	public void setRegistro(String registro) {
		this.registro = registro;
	}
	public String getCst() {
		return cst;
	}
	public void setCst(String cst) {
		this.cst = cst;
	}
	public BigDecimal getAliqPis() {
		return aliqPis;
	}
	public void setAliqPis(BigDecimal aliqPis) {
		this.aliqPis = aliqPis;
	}
	public BigDecimal getAliqCofins() {
		return aliqCofins;
	}
	public void setAliqCofins(BigDecimal aliqCofins) {
		this.aliqCofins = aliqCofins;
	}
	public BigDecimal getVlItem() {
		return vlItem;
	}
	public void setVlItem(BigDecimal vlItem) {
		this.vlItem = vlItem;
	}
	public BigDecimal getBcPis() {
		return bcPis;
	}
	public void setBcPis(BigDecimal bcPis) {
		this.bcPis = bcPis;
	}
	public BigDecimal getBcCofins() {
		return bcCofins;
	}
	public void setBcCofins(BigDecimal bcCofins) {
		this.bcCofins = bcCofins;
	}
}
