package br.gov.tordetra.comum.swing.arvore;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Árvore registrada como a tag "arvore" do swixml: começa vazia (raiz oculta); cada elemento
 * {@link NoArvore} filho ("no") vira um nó, com os seus filhos, e o clique num nó dispara a sua ação.
 */
public class Arvore extends JTree {

	private static final long serialVersionUID = 1L;

	static {
		// Runs once, when the class is initialized; the "no" tag has to be registered for NoArvore
		// children to be built.
		org.swixml.SwingTagLibrary.getInstance().registerTag("no", NoArvore.class);
	}

	public Arvore() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		// The empty root is hidden. Root handles still let the top-level nodes expand.
		setRootVisible(false);
		setShowsRootHandles(true);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TreePath caminho = getPathForLocation(e.getX(), e.getY());
				// Acts only on a left click on a node row; clicks on empty space give a null path.
				if (caminho != null && SwingUtilities.isLeftMouseButton(e)) {
					Object no = ((DefaultMutableTreeNode) caminho.getLastPathComponent()).getUserObject();
					if (no instanceof NoArvore) {
						((NoArvore) no).executar(Arvore.this);
					}
				}
			}
		});
	}

	/** Um {@link NoArvore} entra como nó da raiz; outro componente, como num JTree. */
	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		// A NoArvore is never added as a Swing child; only its tree node goes into the model.
		if (comp instanceof NoArvore) {
			DefaultTreeModel modelo = (DefaultTreeModel) getModel();
			DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) modelo.getRoot();
			// The subtree is copied at this moment, so NoArvore children added to it later never
			// appear.
			raiz.add(criarNo((NoArvore) comp));
			// Reloads the model so the view shows the new node.
			modelo.reload();
		} else {
			super.addImpl(comp, constraints, index);
		}
	}

	private static DefaultMutableTreeNode criarNo(NoArvore no) {
		DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(no);
		for (Component filho : no.getComponents()) {
			// Children that are not NoArvore are skipped.
			if (filho instanceof NoArvore) {
				nodo.add(criarNo((NoArvore) filho));
			}
		}
		return nodo;
	}
}
