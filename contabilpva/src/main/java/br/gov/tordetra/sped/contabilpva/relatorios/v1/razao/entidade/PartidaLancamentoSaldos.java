/*
 * Pairs a date with a daily balance that is kept at two decimals.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.entidade;

import java.math.BigDecimal;
import java.util.Date;

public class PartidaLancamentoSaldos {

	Date dataLancamento;
	BigDecimal saldoDoDia;

	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	public BigDecimal getSaldoDoDia() {
		return saldoDoDia;
	}

	public void setSaldoDoDia(BigDecimal saldoDoDia) {
		// setScale(2) without a rounding mode: 10.5 becomes 10.50, while 1.234 throws
		// ArithmeticException and null throws NullPointerException.
		this.saldoDoDia = saldoDoDia.setScale(2);
	}

}
