/*
 * Feeds the repository tree viewer from the model. The viewer's input is the root Diretorio, and
 * its children form the top level. Each Diretorio answers for its own children and parent, and DFe
 * entries are leaves that only know their parent folder.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.providers;

import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Diretorio;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Conteúdo da árvore do repositório: a entrada é a raiz Diretorio; pastas têm filhos, DFe é folha.
 */
public class TreeViewContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Diretorio) {
			return ((Diretorio) parentElement).getChildren();
		}
		// Anything that is not a Diretorio, including a DFe or null, yields an empty array rather
		// than null.
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof Diretorio) {
			return ((Diretorio) element).getParent();
		} else if (element instanceof DFe) {
			return ((DFe) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof Diretorio) {
			Diretorio dir = (Diretorio) element;
			// A folder gets an expand arrow if hasChild says so or its loaded child list is not
			// empty.
			return dir.hasChild() || !dir.getChildrenList().isEmpty();
		}
		return false;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
