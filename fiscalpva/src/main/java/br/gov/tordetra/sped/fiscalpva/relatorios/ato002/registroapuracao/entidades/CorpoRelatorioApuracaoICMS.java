package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

import java.math.BigDecimal;

/**
 * Uma linha do corpo do relatório de apuração: a descrição do valor, o valor e a data (período)
 * da apuração.
 */
public class CorpoRelatorioApuracaoICMS {

	/**
	 * All three values are kept exactly as passed, null included; the getters return them
	 * unchanged.
	 */
	private String descricao;
	private BigDecimal valor;
	private String dataApuracao;

	public CorpoRelatorioApuracaoICMS(String descricao, BigDecimal valor, String dataApuracao) {
		this.descricao = descricao;
		this.valor = valor;
		this.dataApuracao = dataApuracao;
	}

	public String getDescricao() {
		return descricao;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public String getDataApuracao() {
		return dataApuracao;
	}
}
