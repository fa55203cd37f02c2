package br.gov.tordetra.comum.dominio.entidade;

/** Resultado de um processamento sobre uma escrituração (assinatura, transmissão...). */
public class ResultadoProcessamento {

	private IEscrituracao escrituracao;
	/**
	 * Defaults to false, so a result counts as failed until it is marked successful.
	 */
	private boolean processadoComSucesso;
	private String retornoProcessamento;
	/**
	 * The type depends on the processing that filled it. Callers must know what was stored before
	 * casting. It stays null if never set.
	 */
	private Object dadosProcessamento;

	public ResultadoProcessamento() {
	}

	public IEscrituracao getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(IEscrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	public boolean isProcessadoComSucesso() {
		return processadoComSucesso;
	}

	public void setProcessadoComSucesso(boolean processadoComSucesso) {
		this.processadoComSucesso = processadoComSucesso;
	}

	/** Mensagem que descreve o resultado. */
	public String getRetornoProcessamento() {
		return retornoProcessamento;
	}

	public void setRetornoProcessamento(String retornoProcessamento) {
		this.retornoProcessamento = retornoProcessamento;
	}

	/** Dado complementar do processamento (a assinatura feita, a exceção ocorrida...). */
	public Object getDadosProcessamento() {
		return dadosProcessamento;
	}

	public void setDadosProcessamento(Object dadosProcessamento) {
		this.dadosProcessamento = dadosProcessamento;
	}
}
