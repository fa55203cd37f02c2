/*
 * Holds one ledger entry for the report as a plain bean. The trailing comments name the source
 * column of each field. Every setter stores its argument unchanged, and every getter returns the
 * stored value.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.entidade;

import java.math.BigDecimal;
import java.util.Date;

public class PartidaLancamento {

	/**
	 * The Date is kept by reference, so the getter returns the same mutable object that the setter
	 * received.
	 */
	private Date dataLancamento;// DT_LCTO
	private String historico;// HIST
	private String idCentroCusto;// COD_CCUS
	private String idConta;// COD_CTA
	private String idHistoricoPadronizado;// COD_HIST_PAD
	/**
	 * Kept as the raw String given, with no check of its contents.
	 */
	private String indicadorDCValorLancamento;// IND_DC
	private String numeroLancamento;// NUM_LCTO
	/**
	 * No scale is applied here, unlike PartidaLancamentoSaldos.setSaldoDoDia.
	 */
	private BigDecimal valorLancamento;// VLR_LCTO
	private String descricaoHistoricoPadronizado;// NOME
	/**
	 * The only field without a source column mark. Its setter stores the value as given, without
	 * rescaling.
	 */
	private BigDecimal saldoDoDia;

	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getIdCentroCusto() {
		return idCentroCusto;
	}

	public void setIdCentroCusto(String idCentroCusto) {
		this.idCentroCusto = idCentroCusto;
	}

	public String getIdConta() {
		return idConta;
	}

	public void setIdConta(String idConta) {
		this.idConta = idConta;
	}

	public String getIdHistoricoPadronizado() {
		return idHistoricoPadronizado;
	}

	public void setIdHistoricoPadronizado(String idHistoricoPadronizado) {
		this.idHistoricoPadronizado = idHistoricoPadronizado;
	}

	public String getIndicadorDCValorLancamento() {
		return indicadorDCValorLancamento;
	}

	public void setIndicadorDCValorLancamento(String indicadorDCValorLancamento) {
		this.indicadorDCValorLancamento = indicadorDCValorLancamento;
	}

	public String getNumeroLancamento() {
		return numeroLancamento;
	}

	public void setNumeroLancamento(String numeroLancamento) {
		this.numeroLancamento = numeroLancamento;
	}

	public BigDecimal getValorLancamento() {
		return valorLancamento;
	}

	public void setValorLancamento(BigDecimal valorLancamento) {
		this.valorLancamento = valorLancamento;
	}

	public String getDescricaoHistoricoPadronizado() {
		return descricaoHistoricoPadronizado;
	}

	public void setDescricaoHistoricoPadronizado(String descricaoHistoricoPadronizado) {
		this.descricaoHistoricoPadronizado = descricaoHistoricoPadronizado;
	}

	public BigDecimal getSaldoDoDia() {
		return saldoDoDia;
	}

	public void setSaldoDoDia(BigDecimal saldoDoDia) {
		this.saldoDoDia = saldoDoDia;
	}
}
