/*
 * Holds per-record edit options: display of the record and its children, single-record display
 * without a table, whether invalid fields or existing keys may be saved, and an optional button
 * panel. A fresh instance shows the record and its children and leaves both saving flags off;
 * MetadadosRegistro creates one such default for each record.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;

/** Como um registro aparece e é gravado na edição. */
public class MetadadosEdicaoRegistro implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Display flags start true, so a record and its children are shown unless the descriptor sets
	 * them false.
	 */
	private boolean exibir = true;
	private boolean exibirRegistrosFilhos = true;
	private boolean exibirRegistroUnicoSemTabela;
	/** Grava o registro mesmo com campo inválido. */
	private boolean gravarCampoInvalido;
	/** Grava sobre um registro já existente de mesma chave. */
	private boolean gravarRegistroExistente;
	/**
	 * Null until setMetadadosEdicaoPainelBotoes is called.
	 */
	private MetadadosEdicaoPainelBotoes metadadosEdicaoPainelBotoes;

	public boolean isExibir() {
		return exibir;
	}

	public void setExibir(boolean exibir) {
		this.exibir = exibir;
	}

	public boolean isExibirRegistrosFilhos() {
		return exibirRegistrosFilhos;
	}

	public void setExibirRegistrosFilhos(boolean exibirRegistrosFilhos) {
		this.exibirRegistrosFilhos = exibirRegistrosFilhos;
	}

	public boolean isExibirRegistroUnicoSemTabela() {
		return exibirRegistroUnicoSemTabela;
	}

	public void setExibirRegistroUnicoSemTabela(boolean exibirRegistroUnicoSemTabela) {
		this.exibirRegistroUnicoSemTabela = exibirRegistroUnicoSemTabela;
	}

	public boolean isGravarCampoInvalido() {
		return gravarCampoInvalido;
	}

	public void setGravarCampoInvalido(boolean gravarCampoInvalido) {
		this.gravarCampoInvalido = gravarCampoInvalido;
	}

	public boolean isGravarRegistroExistente() {
		return gravarRegistroExistente;
	}

	public void setGravarRegistroExistente(boolean gravarRegistroExistente) {
		this.gravarRegistroExistente = gravarRegistroExistente;
	}

	public MetadadosEdicaoPainelBotoes getMetadadosEdicaoPainelBotoes() {
		return metadadosEdicaoPainelBotoes;
	}

	public void setMetadadosEdicaoPainelBotoes(MetadadosEdicaoPainelBotoes metadadosEdicaoPainelBotoes) {
		this.metadadosEdicaoPainelBotoes = metadadosEdicaoPainelBotoes;
	}
}
