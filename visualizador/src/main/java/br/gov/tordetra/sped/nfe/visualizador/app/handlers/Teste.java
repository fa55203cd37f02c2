/*
 * Opens an ArquivoDialog with multiple selection over the active window and prints each selected
 * name to standard output, one per line.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.dialogs.ArquivoDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class Teste extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		Shell shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();
		
		ArquivoDialog arqDialog = new ArquivoDialog(shell, SWT.MULTI);
		arqDialog.open();

		// obtendo lista de arquivos selecionados
		String selecteds[] = arqDialog.getNames();
		
		// A null array prints nothing; both branches return null.
		if (selecteds != null) {
			for (int i = 0; i < selecteds.length; i++) {
				System.out.println(selecteds[i]);
			}
		} else {
			return null;
		}
		
		return null;
	}
}
