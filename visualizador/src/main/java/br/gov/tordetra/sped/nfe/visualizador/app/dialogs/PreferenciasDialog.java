/*
 * Preferences dialog that keeps JFace's preference page behaviour and only relabels the cancel
 * button and window title before showing itself.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.dialogs;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog de Preferências.
 */

public class PreferenciasDialog extends PreferenceDialog {
	
	/**
	 * Constrói o dialog.
	 * @param parentShell
	 * @param manager
	 */
	public PreferenciasDialog(Shell parentShell, PreferenceManager manager) {
		super(parentShell, manager);
	}
	
	public int open() {
		
		// Both lookups run before super.open(), so create() must already have been called on this
		// dialog.
		getCancelButton().setText("Cancelar");
		getShell().setText("Prefer\u00eancias");
		
		return super.open();
		
	}
	
}
