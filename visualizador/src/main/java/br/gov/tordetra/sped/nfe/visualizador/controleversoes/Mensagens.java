/*
 * Shows localized message dialogs on the SWT user-interface thread. Each method wraps its dialog
 * in Display.getDefault().syncExec, so the calling thread waits until the user closes the dialog.
 * The text comes from Recursos: the message is a resource key, and the args fill its placeholders.
 * The type string chooses the dialog kind and is also used as its title. The "Confirma" and
 * "Pergunta" types store the user's answer in the shared static retorno, and every method returns
 * that field.
 */
package br.gov.tordetra.sped.nfe.visualizador.controleversoes;

import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class Mensagens {

	private static Recursos recursos = Recursos.getInstance();
	/**
	 * This field is shared by all calls and starts as true. Only confirm and question dialogs
	 * write it, so any other type returns the answer left by the last confirmation.
	 */
	private static boolean retorno = true; // utilizado em confirmações

	/**
	 * Takes the dialog type, resource key and placeholder arguments from the exception. A type
	 * that matches none of the five names opens no dialog.
	 */
	public static boolean showMsg(final Shell shell, final DFeException e) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (e.getTipo().equals("Informação")) {
					MessageDialog.openInformation(shell, e.getTipo(), recursos
							.getString(e.getMessage(), e.getArgs()));
				} else if (e.getTipo().equals("Aviso")) {
					MessageDialog.openWarning(shell, e.getTipo(), recursos
							.getString(e.getMessage(), e.getArgs()));
				} else if (e.getTipo().equals("Erro")) {
					MessageDialog.openError(shell, e.getTipo(), recursos
							.getString(e.getMessage(), e.getArgs()));
				} else if (e.getTipo().equals("Confirma")) {
					retorno = MessageDialog.openConfirm(shell, e.getTipo(),
							recursos.getString(e.getMessage(), e.getArgs()));
				} else if (e.getTipo().equals("Pergunta")) {
					retorno = MessageDialog.openQuestion(shell, e.getTipo(),
							recursos.getString(e.getMessage(), e.getArgs()));
				}
			}
		});
		// This is read after syncExec returns, so it already holds the answer the runnable just
		// stored.
		return retorno;
	}

	public static boolean showMsg(final Shell shell, final String tipo,
			final String msg, final String[] args) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (tipo.equals("Informação")) {
					MessageDialog.openInformation(shell, tipo, recursos
							.getString(msg, args));
				} else if (tipo.equals("Aviso")) {
					MessageDialog.openWarning(shell, tipo, recursos.getString(
							msg, args));
				} else if (tipo.equals("Erro")) {
					MessageDialog.openError(shell, tipo, recursos.getString(
							msg, args));
				} else if (tipo.equals("Confirma")) {
					retorno = MessageDialog.openConfirm(shell, tipo, recursos
							.getString(msg, args));
				} else if (tipo.equals("Pergunta")) {
					retorno = MessageDialog.openQuestion(shell, tipo,
							recursos.getString(msg, args));
				}
			}
		});
		return retorno;
	}

	/**
	 * Builds an IStatus whose severity follows the type and whose exception is a DFeException
	 * carrying the details text. The status is shown through DetailsDialog on the display's active
	 * shell. This method never writes retorno, so its result is whatever an earlier confirmation
	 * left.
	 */
	public static boolean showMsgDetail(final Shell shell, final String tipo,
			final String msg, final String[] args, final String details) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (tipo.equals("Informação")) {
					// The message text is formatted before the dialog opens, and the status code
					// is always IStatus.OK.
					IStatus status = new Status(IStatus.INFO,
							"br.gov.tordetra.sped.nfe.visualizador.controleversoes", IStatus.OK, recursos
									.getString(msg, args),
							new DFeException(details));
					DetailsDialog.openError(Display.getCurrent()
							.getActiveShell(), tipo, null, status);
				} else if (tipo.equals("Aviso")) {
					IStatus status = new Status(IStatus.WARNING,
							"br.gov.tordetra.sped.nfe.visualizador.controleversoes", IStatus.OK, recursos
									.getString(msg, args),
							new DFeException(details));
					DetailsDialog.openError(Display.getCurrent()
							.getActiveShell(), tipo, null, status);
				} else if (tipo.equals("Erro")) {
					IStatus status = new Status(IStatus.ERROR,
							"br.gov.tordetra.sped.nfe.visualizador.controleversoes", IStatus.OK, recursos
									.getString(msg, args),
							new DFeException(details));
					DetailsDialog.openError(Display.getCurrent()
							.getActiveShell(), tipo, null, status);
				}
			}
		});
		return retorno;
	}

}
