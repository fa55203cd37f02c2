/*
 * Row bean for the daily balance data report. It extends BalanceteDiario with an account code and
 * name, a cost-centre code and name, and view values for balances, debit and credit.
 * DataSourceBalanceteDiarioData builds a collection of these through
 * CustomResultSet.getListDomainEnt, passing a fresh instance as template. The inner data source
 * then reads each report field from the current instance.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.data.entidade;

import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.entidades.BalanceteDiario;

import java.math.BigDecimal;

public class BalanceteDiarioData extends BalanceteDiario {

	private String codigoConta;
	private String nomeConta;
	private String codigoCentroCusto;
	private String nomeCentroCusto;
	
	/**
	 * Each balance is a BigDecimal plus a separate indicator string; nothing here ties the two
	 * together or checks the indicator.
	 */
	private BigDecimal saldoInicialView;
	private String indicadorDCSaldoInicialView;
	private BigDecimal saldoFinalView;
	private String indicadorDCSaldoFinalView;

	/**
	 * Debit and credit view values are independent fields with no derived relation to the balances
	 * above.
	 */
	private BigDecimal debitoView;
	
	private BigDecimal creditoView;

	/**
	 * All accessors store and return values unchanged, with no null checks.
	 */
	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public String getNomeConta() {
		return nomeConta;
	}

	public void setNomeConta(String nomeConta) {
		this.nomeConta = nomeConta;
	}

	public String getCodigoCentroCusto() {
		return codigoCentroCusto;
	}

	public void setCodigoCentroCusto(String codigoCentroCusto) {
		this.codigoCentroCusto = codigoCentroCusto;
	}

	public String getNomeCentroCusto() {
		return nomeCentroCusto;
	}

	public void setNomeCentroCusto(String nomeCentroCusto) {
		this.nomeCentroCusto = nomeCentroCusto;
	}

	public BigDecimal getSaldoInicialView() {
		return saldoInicialView;
	}

	public void setSaldoInicialView(BigDecimal saldoInicialView) {
		this.saldoInicialView = saldoInicialView;
	}

	public String getIndicadorDCSaldoInicialView() {
		return indicadorDCSaldoInicialView;
	}

	public void setIndicadorDCSaldoInicialView(String indicadorDCSaldoInicialView) {
		this.indicadorDCSaldoInicialView = indicadorDCSaldoInicialView;
	}

	public BigDecimal getSaldoFinalView() {
		return saldoFinalView;
	}

	public void setSaldoFinalView(BigDecimal saldoFinalView) {
		this.saldoFinalView = saldoFinalView;
	}

	public String getIndicadorDCSaldoFinalView() {
		return indicadorDCSaldoFinalView;
	}

	public void setIndicadorDCSaldoFinalView(String indicadorDCSaldoFinalView) {
		this.indicadorDCSaldoFinalView = indicadorDCSaldoFinalView;
	}

	public BigDecimal getDebitoView() {
		return debitoView;
	}

	public void setDebitoView(BigDecimal debitoView) {
		this.debitoView = debitoView;
	}

	public BigDecimal getCreditoView() {
		return creditoView;
	}

	public void setCreditoView(BigDecimal creditoView) {
		this.creditoView = creditoView;
	}

}
