package br.gov.tordetra.vepxml.edicao.controller.listener.arvore;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;

/** Recebe o painel aberto ao navegar na árvore de edição. */
public interface INavegacaoArvoreListener {

	/**
	 * Receives the panel opened for the record reached in the tree.
	 */
	void painelDoRegistroNavegado(PainelEditarDadosComCabecalho painel);

	PainelEditarDadosComCabecalho getPainelDoRegistroNavegado();
}
