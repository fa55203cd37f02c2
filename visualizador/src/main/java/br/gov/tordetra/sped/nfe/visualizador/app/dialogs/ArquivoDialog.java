package br.gov.tordetra.sped.nfe.visualizador.app.dialogs;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Escolha de arquivos XML (um ou vários, com SWT.MULTI); getNames dá os caminhos completos
 * escolhidos, ou null se cancelado.
 */
public class ArquivoDialog {

	private FileDialog dialogo;
	private String[] nomes;

	public ArquivoDialog(Shell shell, int estilo) {
		dialogo = new FileDialog(shell, SWT.OPEN | estilo);
		dialogo.setFilterExtensions(new String[] { "*.xml", "*.*" });
	}

	public String open() {
		String primeiro = dialogo.open();
		if (primeiro == null) {
			// A cancel clears names from any earlier open, so getNames then returns null.
			nomes = null;
		} else {
			String[] escolhidos = dialogo.getFileNames();
			nomes = new String[escolhidos.length];
			for (int i = 0; i < escolhidos.length; i++) {
				// open returns only one full path, so every chosen name is joined to the filter
				// path here.
				nomes[i] = dialogo.getFilterPath() + File.separator + escolhidos[i];
			}
		}
		return primeiro;
	}

	public String[] getNames() {
		return nomes;
	}
}
