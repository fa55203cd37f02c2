package br.gov.tordetra.comum.swing.arvore;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Árvore registrada como a tag "arvore" do swixml: começa vazia (raiz oculta) e os nós são
 * montados por quem a usa.
 */
public class Arvore extends JTree {

	private static final long serialVersionUID = 1L;

	public Arvore() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		setRootVisible(false);
		setShowsRootHandles(true);
	}
}
