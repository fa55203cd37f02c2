/*
 * Shows an icon chosen by the status severity and the message text. When the status carries an
 * exception, a Details button toggles a read-only text area below the message. The constructor
 * joins the optional caller text with the status message. buttonPressed creates or disposes the
 * detail area and then resizes the shell. setTextoEstilizado strips the bold markers from the
 * exception message and records a bold range for each enclosed piece.
 */
package br.gov.tordetra.sped.nfe.visualizador.controleversoes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Diálogo com a mensagem do status e um botão Detalhes que mostra a mensagem da exceção do status,
 * com os trechos entre <b> e </b> em negrito.
 */
public class DetailsDialog extends IconAndMessageDialog {

	private String titulo;
	private IStatus status;
	private StyledText areaDetalhes;

	public DetailsDialog(Shell shell, String titulo, String mensagem, IStatus status) {
		super(shell);
		this.titulo = titulo;
		this.status = status;
		// With mensagem "Falha" and a status message "x", the text is "Falha", a blank line, then
		// "x"; a null mensagem shows only "x".
		this.message = mensagem == null ? status.getMessage() : mensagem + "\n\n" + status.getMessage();
	}

	/**
	 * Abre o diálogo (o ícone segue a severidade do status) e devolve o código do botão.
	 */
	public static int openError(Shell shell, String titulo, String mensagem, IStatus status) {
		return new DetailsDialog(shell, titulo, mensagem, status).open();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(titulo);
	}

	protected Image getImage() {
		switch (status.getSeverity()) {
		case IStatus.ERROR:
			return getErrorImage();
		case IStatus.WARNING:
			return getWarningImage();
		default:
			return getInfoImage();
		}
	}

	protected Control createDialogArea(Composite parent) {
		createMessageArea(parent);
		return parent;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// The Details button exists only when there is an exception, so buttonPressed can call
		// status.getException().getMessage() on that button's id without a null check.
		if (status.getException() != null) {
			createButton(parent, IDialogConstants.DETAILS_ID, IDialogConstants.SHOW_DETAILS_LABEL, false);
		}
	}

	protected void buttonPressed(int id) {
		if (id != IDialogConstants.DETAILS_ID) {
			super.buttonPressed(id);
			return;
		}
		if (areaDetalhes == null) {
			// The area is created on the dialog's contents composite, and horizontalSpan 2 makes
			// it span two columns of that composite's grid.
			areaDetalhes = new StyledText((Composite) getContents(), SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 2;
			gd.heightHint = 120;
			gd.widthHint = 450;
			areaDetalhes.setLayoutData(gd);
			setTextoEstilizado(areaDetalhes, status.getException().getMessage());
			getButton(id).setText(IDialogConstants.HIDE_DETAILS_LABEL);
		} else {
			areaDetalhes.dispose();
			areaDetalhes = null;
			getButton(id).setText(IDialogConstants.SHOW_DETAILS_LABEL);
		}
		Shell shell = getShell();
		// Recomputes the preferred size after each toggle, so the shell grows to fit the detail
		// area and shrinks back once the area is disposed.
		shell.setSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	private static void setTextoEstilizado(StyledText area, String texto) {
		StringBuilder limpo = new StringBuilder();
		List<StyleRange> estilos = new ArrayList<StyleRange>();
		int pos = 0;
		// A null exception message leaves the area empty with no style ranges.
		while (texto != null && pos < texto.length()) {
			int ini = texto.indexOf("<b>", pos);
			int fim = ini < 0 ? -1 : texto.indexOf("</b>", ini);
			// When no further <b> exists, or an opening <b> has no closing </b>, the rest of the
			// text is copied unchanged, tags included.
			if (fim < 0) {
				limpo.append(texto.substring(pos));
				break;
			}
			limpo.append(texto, pos, ini);
			StyleRange negrito = new StyleRange();
			// Ranges point into the cleaned text, not the original: for "a<b>bc</b>d" the area
			// shows "abcd" with a bold range starting at 1 with length 2.
			negrito.start = limpo.length();
			limpo.append(texto, ini + 3, fim);
			negrito.length = limpo.length() - negrito.start;
			negrito.fontStyle = SWT.BOLD;
			estilos.add(negrito);
			// Skips the four characters of the closing tag so the next search starts after it.
			pos = fim + 4;
		}
		area.setText(limpo.toString());
		area.setStyleRanges(estilos.toArray(new StyleRange[0]));
	}
}
