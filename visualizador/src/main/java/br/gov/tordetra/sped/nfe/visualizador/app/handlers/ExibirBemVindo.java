/*
 * Opens the welcome editor in the active page, using a new BemVindoEditorInput and the editor id
 * given in the call.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.editors.BemVindoEditorInput;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ExibirBemVindo extends AbstractHandler {

	public ExibirBemVindo(){
		super();
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		BemVindoEditorInput input = new BemVindoEditorInput();
		try {
			// A PartInitException, raised when the editor cannot be opened, is only printed to
			// standard error; the handler returns null either way.
			page.openEditor(input,"br.gov.tordetra.sped.nfe.visualizador.app.editors.BemVindoEditor");
		} catch (PartInitException e) {
			e.printStackTrace();
		}

		return null;
	}
}
