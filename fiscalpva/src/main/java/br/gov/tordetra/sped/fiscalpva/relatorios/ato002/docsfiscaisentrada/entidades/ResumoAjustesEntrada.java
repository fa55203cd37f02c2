package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.math.BigDecimal;

/**
 * Adjustment total grouped by code for the summary section.
 */
public class ResumoAjustesEntrada
{
	private String strCodigo;
	private String descricaoAjuste;
	private BigDecimal totalAjuste;
	
	
	/**
	 * @return the strCodigo
	 */
	public String getStrCodigo() {
		return strCodigo;
	}

	/**
	 * @param strCodigo the strCodigo to set
	 */
	public void setStrCodigo(String strCodigo) {
		this.strCodigo = strCodigo;
	}

	/**
	 * @return the descricaoAjuste
	 */
	public String getDescricaoAjuste() {
		// Each call replaces the stored description with a fresh lookup by strCodigo, so a value
		// set through setDescricaoAjuste is never returned. A null code is passed straight into
		// the lookup.
		descricaoAjuste = ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(strCodigo);
		return descricaoAjuste;
	}

	/**
	 * @param descricaoAjuste the descricaoAjuste to set
	 */
	public void setDescricaoAjuste(String descricaoAjuste) {
		this.descricaoAjuste = descricaoAjuste;
	}
	
	/**
	 * @return the totalAjuste
	 */
	public BigDecimal getTotalAjuste() {
		return totalAjuste;
	}

	/**
	 * @param totalAjuste the totalAjuste to set
	 */
	public void setTotalAjuste(BigDecimal totalAjuste) {
		this.totalAjuste = totalAjuste;
	}
	
}
