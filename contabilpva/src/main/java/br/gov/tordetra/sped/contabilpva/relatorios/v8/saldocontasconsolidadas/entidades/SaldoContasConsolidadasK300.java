/*
 * Holds one consolidated account balance row for a report and formats several fields when they are
 * read rather than when they are set. Setters store raw values. The getters truncate the account
 * text, expand the D/C balance codes into labels, build the period text from the two dates and
 * pass the stored code through Formatador.getCNPJFormatado. Because formatting happens on read,
 * each situation code must be set to a non-null value before its getter runs.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.entidades;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.util.FormataTextosLeiaute;

import java.math.BigDecimal;
import java.util.Date;

public class SaldoContasConsolidadasK300 {

	private String idK300;
	private String conta;
	private String nomeEmpresarial;
	private Date dtIniK030;
	private Date dtFinK030;
	private BigDecimal valorAglutinado;
	private String situacaoAglutinado;
	private BigDecimal valorEliminado;
	private String situacaoEliminado;
	private BigDecimal valorConsolidado;
	private String situacaoConsolidado;
	/**
	 * Acts only as a cache: getPeriodoConsolidacao rebuilds it from the two dates on every call,
	 * so a value passed to the setter is never what the getter returns.
	 */
	private String periodoConsolidacao;

	private String codScpFormatado;

	public String getIdK300() {
		return idK300;
	}

	public void setIdK300(String idK300) {
		this.idK300 = idK300;
	}

	public String getPeriodoConsolidacao() {

		// If the two dates format as X and Y, the result is "X a Y". The dates are read through
		// their getters, so both should be set first.
		periodoConsolidacao = Formatador.dateParaString(getDtIniK030()) + " a " + Formatador.dateParaString(getDtFinK030());
		return periodoConsolidacao;
	}

	public void setPeriodoConsolidacao(String periodoConsolidado) {
		periodoConsolidacao = periodoConsolidado;
	}

	public String getConta() {

		// An empty account is returned unchanged. Any other account is cut to 70 characters,
		// ending in "...", by the layout helper. The field starts null, so setConta must run
		// before this.
		if (!conta.equalsIgnoreCase("")) {
			return FormataTextosLeiaute.truncaTexto(conta, 70, "...");
		} else {
			return conta;
		}
	}

	public void setConta(String conta) {
		// Null is turned into an empty string so that getConta can call equalsIgnoreCase on the
		// field without a null check.
		if (conta == null) {
			conta = "";
		}

		this.conta = conta;
	}

	public Date getDtIniK030() {
		return dtIniK030;
	}

	public void setDtIniK030(Date dtIniK030) {
		this.dtIniK030 = dtIniK030;
	}

	public Date getDtFinK030() {
		return dtFinK030;
	}

	public void setDtFinK030(Date dtFinK030) {
		this.dtFinK030 = dtFinK030;
	}

	public BigDecimal getValorAglutinado() {
		return valorAglutinado;
	}

	public void setValorAglutinado(BigDecimal valorAglutinado) {
		this.valorAglutinado = valorAglutinado;
	}

	public String getSituacaoAglutinado() {

		// The match ignores case, so "d" gives "D - Devedor". Any code other than D or C gives an
		// empty string. toUpperCase runs on the field, so it must hold a non-null value.
		switch (situacaoAglutinado.toUpperCase()) {
		case "D":
			return "D - Devedor";
		case "C":
			return "C - Credor";
		default:
			return "";
		}
	}

	public void setSituacaoAglutinado(String situacaoAglutinado) {
		this.situacaoAglutinado = situacaoAglutinado;
	}

	public BigDecimal getValorEliminado() {
		return valorEliminado;
	}

	public void setValorEliminado(BigDecimal valorEliminado) {
		this.valorEliminado = valorEliminado;
	}

	public String getSituacaoEliminado() {

		switch (situacaoEliminado.toUpperCase()) {
		case "D":
			return "D - Devedor";
		case "C":
			return "C - Credor";
		default:
			return "";
		}
	}

	public void setSituacaoEliminado(String situacaoEliminado) {
		this.situacaoEliminado = situacaoEliminado;
	}

	public BigDecimal getValorConsolidado() {
		return valorConsolidado;
	}

	public void setValorConsolidado(BigDecimal valorConsolidado) {
		this.valorConsolidado = valorConsolidado;
	}

	public String getSituacaoConsolidado() {

		// Unlike the aglutinado and eliminado getters, this one returns an unrecognised code as
		// stored instead of blank, so "X" stays "X".
		switch (situacaoConsolidado.toUpperCase()) {
		case "D":
			return "D - Devedor";
		case "C":
			return "C - Credor";
		default:
			return situacaoConsolidado;
		}
	}

	public void setSituacaoConsolidado(String situacaoConsolidado) {
		this.situacaoConsolidado = situacaoConsolidado;
	}

	public String getNomeEmpresarial() {
		return nomeEmpresarial;
	}

	public void setNomeEmpresarial(String nomeEmpresarial) {
		this.nomeEmpresarial = nomeEmpresarial;
	}

	public String getCodScpFormatado() {
		// The field holds the raw value, and Formatador.getCNPJFormatado formats it again on each
		// read.
		return Formatador.getCNPJFormatado(codScpFormatado);
	}

	public void setCodScpFormatado(String codScpFormatado) {
		this.codScpFormatado = codScpFormatado;
	}
}
