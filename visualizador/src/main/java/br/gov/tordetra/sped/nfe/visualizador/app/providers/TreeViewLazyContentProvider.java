/*
 * Lazy tree content provider that stores the viewer it was built for and the current input, cast
 * to a Diretorio array on each input change. A DFe reports the result of its own getParent as its
 * parent. Any other element reports the whole input array as its parent.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.providers;

import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Diretorio;

import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class TreeViewLazyContentProvider implements ILazyTreeContentProvider{

	private TreeViewer viewer;
	private Diretorio[] elements;
	
	public TreeViewLazyContentProvider(TreeViewer viewer) {
		this.viewer = viewer;
	}
	
	public Object getParent(Object element) {
		if (element instanceof DFe) {
			return ((DFe)element).getParent();
		} else {
			return elements;
		}
	}

	public void updateChildCount(Object element, int currentChildCount) {
		
	}

	public void updateElement(Object parent, int index) {
		
	}

	public void dispose() {
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Any input that is not a Diretorio array fails here with ClassCastException, while null
		// is stored as is.
		this.elements = (Diretorio[]) newInput;
	}

}
