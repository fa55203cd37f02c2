package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.regex.Pattern;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import br.gov.tordetra.vepxml.edicao.controller.listener.arvore.INavegacaoArvoreListener;

/** Árvore de navegação da escrituração em edição. */
public class ArvoreEdicao extends JTree {

	private static final long serialVersionUID = 1L;

	private final INavegacaoArvoreListener navegacaoArvoreListener;
	private boolean modoEdicao;
	private boolean aberturaSuspensa;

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
		// Compiled on every call. matches() requires the whole node data to match, not a
		// substring.
		Pattern padrao = Pattern.compile(expressaoCaminho);
		// The root must be a DefaultMutableTreeNode. Preorder visits a node before its children,
		// so the first match is the first in top-to-bottom tree order.
		Enumeration<TreeNode> nos = ((DefaultMutableTreeNode) getModel().getRoot()).preorderEnumeration();
		while (nos.hasMoreElements()) {
			TreeNode no = nos.nextElement();
			if (no instanceof NodoRegistro && ((NodoRegistro) no).getDadosRegistro() != null
					&& padrao.matcher(((NodoRegistro) no).getDadosRegistro()).matches()) {
				TreePath caminho = new TreePath(((NodoRegistro) no).getPath());
				// The root has no parent path to expand.
				if (caminho.getParentPath() != null) {
					expandPath(caminho.getParentPath());
				}
				if (abrirRegistro) {
					// Clearing first makes the selection event fire even when the node was already
					// selected.
					clearSelection();
					setSelectionPath(caminho);
				} else {
					// Listeners can read this flag through isAberturaSuspensa to skip opening. The
					// finally block resets it even if selection throws.
					aberturaSuspensa = true;
					try {
						setSelectionPath(caminho);
					} finally {
						aberturaSuspensa = false;
					}
				}
				// Only up or down, as the tree's own keys scroll: scrollPathToVisible put a node wider
				// than the view at its left edge, cutting the labels above it.
				Rectangle linha = getPathBounds(caminho);
				// getPathBounds is null when the path is not shown.
				if (linha != null) {
					// Width 1 at the current x keeps the horizontal scroll where it is.
					scrollRectToVisible(new Rectangle(getVisibleRect().x, linha.y, 1, linha.height));
				}
				return (NodoRegistro) no;
			}
		}
		return null;
	}

	/** Durante uma seleção sem abrir o registro (abrirArvoreNoRegistro com false). */
	public boolean isAberturaSuspensa() {
		return aberturaSuspensa;
	}
}
