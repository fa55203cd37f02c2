package br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.entidade;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.entidade.RegH010;

import java.math.BigDecimal;

public class RegH010_Ato009 extends RegH010 {
	
	/**
	 * Item value used for the income-tax figure, shown next to the inherited item value.
	 */
	private BigDecimal VL_ITEM_IR;
	/**
	 * Filled only on the last item of a subreport list, from the period total.
	 */
	private BigDecimal totalPeriodo_IR;

	/**
	 * @return the vL_ITEM_IR
	 */
	public BigDecimal getVL_ITEM_IR() {
		return VL_ITEM_IR;
	}

	/**
	 * @param vlItemIr the vL_ITEM_IR to set
	 */
	public void setVL_ITEM_IR(BigDecimal vlItemIr) {
		VL_ITEM_IR = vlItemIr;
	}

	/**
	 * @return the totalPeriodo_IR
	 */
	public BigDecimal getTotalPeriodo_IR() {
		return totalPeriodo_IR;
	}

	/**
	 * @param totalPeriodo_IR the totalPeriodo_IR to set
	 */
	public void setTotalPeriodo_IR(BigDecimal totalPeriodo_IR) {
		this.totalPeriodo_IR = totalPeriodo_IR;
	}
	
}
