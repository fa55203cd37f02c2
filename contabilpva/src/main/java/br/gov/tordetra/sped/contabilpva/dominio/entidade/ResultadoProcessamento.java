/*
 * Carries the outcome of processing one Escrituracao: the entity itself, a success flag, a return
 * message and an untyped payload. Callers set the fields through plain setters.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade;

/**
 * Classe que guarda o resultado do processamento de uma escrituracao.
 */
public class ResultadoProcessamento {

	private String retornoProcessamento;

	private Escrituracao escrituracao;

	/**
	 * A primitive boolean that defaults to false until it is set.
	 */
	private boolean processadoComSucesso;

	/**
	 * Typed as Object, so readers must cast it to whatever type the processing step stored.
	 */
	private Object dadosProcessamento;

	public Escrituracao getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	public String getRetornoProcessamento() {
		return retornoProcessamento;
	}

	public void setRetornoProcessamento(String retornoProcessamento) {
		this.retornoProcessamento = retornoProcessamento;
	}

	public boolean isProcessadoComSucesso() {
		return processadoComSucesso;
	}

	public void setProcessadoComSucesso(boolean processadoComSucesso) {
		this.processadoComSucesso = processadoComSucesso;
	}

	public Object getDadosProcessamento() {
		return dadosProcessamento;
	}

	public void setDadosProcessamento(Object dadosProcessamento) {
		this.dadosProcessamento = dadosProcessamento;
	}

}
