package br.gov.tordetra.vepxml.edicao.view.arvore;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;

/** Árvore de navegação da escrituração em edição. */
public class ArvoreEdicao extends JTree {

	private static final long serialVersionUID = 1L;

	private final INavegacaoArvoreListener navegacaoArvoreListener;
	private boolean modoEdicao;

	public ArvoreEdicao(TreeNode raiz, INavegacaoArvoreListener navegacaoArvoreListener, boolean modoEdicao) {
		super(raiz);
		this.navegacaoArvoreListener = navegacaoArvoreListener;
		this.modoEdicao = modoEdicao;
	}

	public INavegacaoArvoreListener getNavegacaoArvoreListener() {
		return navegacaoArvoreListener;
	}

	public boolean isModoEdicao() {
		return modoEdicao;
	}

	public void setModoEdicao(boolean modoEdicao) {
		this.modoEdicao = modoEdicao;
	}

	/**
	 * Seleciona o primeiro nó cujo caminho casa com a expressão regular informada e, se pedido,
	 * abre o seu registro. Devolve o nó selecionado, ou null se nenhum casar.
	 */
	public NodoRegistro abrirArvoreNoRegistro(String expressaoCaminho, boolean abrirRegistro) {
		throw new UnsupportedOperationException("TODO");
	}
}
