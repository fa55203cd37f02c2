/*
 * Plain mutable holder for one account's summed figures on a date: initial and final balance sums,
 * each with its own indicator string, plus credit and debit sums. There is no logic; every field
 * starts null and each getter returns what its setter last stored.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.conta.entidade;

import java.math.BigDecimal;
import java.util.Date;

public class BalanceteDiarioConta {

	private BigDecimal somaSaldoInicial;
	/**
	 * Kept apart from somaSaldoInicial and never checked against it, so callers must set both for
	 * the pair to be consistent.
	 */
	private String indicadorSomaSaldoInicial;

	private BigDecimal somaSaldoFinal;
	private String indicadorSomaSaldoFinal;

	private BigDecimal somaCredito;
	private BigDecimal somaDebito;

	/**
	 * Stored and returned by reference with no copy, so a change made through either the caller's
	 * Date or the returned one is shared.
	 */
	private Date data;

	public BigDecimal getSomaSaldoInicial() {
		return somaSaldoInicial;
	}
	
	public void setSomaSaldoInicial(BigDecimal somaSaldoInicial) {
		this.somaSaldoInicial = somaSaldoInicial;
	}
	
	public String getIndicadorSomaSaldoInicial() {
		return indicadorSomaSaldoInicial;
	}
	
	public void setIndicadorSomaSaldoInicial(String indicadorSomaSaldoInicial) {
		this.indicadorSomaSaldoInicial = indicadorSomaSaldoInicial;
	}
	
	public BigDecimal getSomaSaldoFinal() {
		return somaSaldoFinal;
	}
	
	public void setSomaSaldoFinal(BigDecimal somaSaldoFinal) {
		this.somaSaldoFinal = somaSaldoFinal;
	}
	
	public String getIndicadorSomaSaldoFinal() {
		return indicadorSomaSaldoFinal;
	}
	
	public void setIndicadorSomaSaldoFinal(String indicadorSomaSaldoFinal) {
		this.indicadorSomaSaldoFinal = indicadorSomaSaldoFinal;
	}
	
	public BigDecimal getSomaCredito() {
		return somaCredito;
	}
	
	public void setSomaCredito(BigDecimal somaCredito) {
		this.somaCredito = somaCredito;
	}
	
	public BigDecimal getSomaDebito() {
		return somaDebito;
	}
	
	public void setSomaDebito(BigDecimal somaDebito) {
		this.somaDebito = somaDebito;
	}
	
	public Date getData() {
		return data;
	}
	
	public void setData(Date data) {
		this.data = data;
	}	
}
