/*
 * Wraps a DFe as the input for BrowserEditor. The name and the tooltip both come from the DFe's
 * toString. Equality and the hash are passed on to the DFe, so two inputs for equal documents
 * count as the same editor input.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.editors;

import br.gov.tordetra.sped.nfe.visualizador.model.DFe;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class BrowserEditorInput implements IEditorInput {

	private final DFe dfe;

	public BrowserEditorInput(DFe dfe) {
		this.dfe = dfe;
	}

	public DFe getDFe() {
		return this.dfe;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return this.dfe.toString();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {

		return this.dfe.toString();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {

		if (super.equals(obj)) {

			return true;
		} else if (obj instanceof BrowserEditorInput) {

			// Comparing the wrapped DFe objects is what lets page.openEditor find an editor that
			// is already open for the same document and activate it.
			return this.dfe.equals(((BrowserEditorInput) obj).getDFe());
		}

		return false;
	}

	@Override
	public int hashCode() {
		return this.dfe.hashCode();
	}

}
