/*
 * Opens the application's preferences dialog over the active workbench window. The workbench
 * preference manager supplies the pages, and this plug-in's preference store supplies the values.
 * The handler returns null once the dialog, which blocks on open, is closed.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.dialogs.PreferenciasDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class EditarPreferencias extends AbstractHandler implements IHandler {

	public EditarPreferencias(){
		super();
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		PreferenceManager pm = PlatformUI.getWorkbench().getPreferenceManager();
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		PreferenciasDialog pd = new PreferenciasDialog(shell, pm);
		pd.setPreferenceStore(Activator.getDefault().getPreferenceStore());
		pd.create();
		pd.open();

		return null;
	
	}
}
