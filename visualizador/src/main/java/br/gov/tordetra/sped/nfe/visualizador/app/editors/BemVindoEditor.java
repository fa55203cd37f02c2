/*
 * Shows a read-only welcome page. init takes the part name from the editor input, and
 * createPartControl opens a browser at the URL of that input, which must be a BemVindoEditorInput
 * for the cast to succeed. Nothing can be saved, so the save methods do nothing and the part never
 * reports itself dirty.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Página de boas-vindas: mostra no navegador o endereço do BemVindoEditorInput.
 */
public class BemVindoEditor extends EditorPart {

	public static final String ID = "br.gov.tordetra.sped.nfe.visualizador.app.editors.BemVindoEditor";

	private Browser browser;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	public void createPartControl(Composite parent) {
		browser = new Browser(parent, SWT.NONE);
		browser.setUrl(((BemVindoEditorInput) getEditorInput()).getURL());
	}

	public void setFocus() {
		browser.setFocus();
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
