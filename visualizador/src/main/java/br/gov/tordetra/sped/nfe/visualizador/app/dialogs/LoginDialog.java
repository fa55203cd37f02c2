/*
 * Asks for the proxy user name and password and keeps both as plain strings after the dialog
 * closes. createDialogArea builds a two-column grid of labels and fields. buttonPressed copies the
 * field text into login and senha, and the getters read those copies.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Pede usuário e senha do proxy. Os valores ficam disponíveis depois de fechado (vazios se não
 * digitados).
 */
public class LoginDialog extends Dialog {

	private Text textoLogin;
	private Text textoSenha;
	/**
	 * Starts empty so the getters never return null, even when they are read before the dialog is
	 * opened.
	 */
	private String login = "";
	private String senha = "";

	public LoginDialog(Shell parentShell) {
		super(parentShell);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Autenticação do proxy");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("Usuário:");
		textoLogin = new Text(area, SWT.BORDER);
		textoLogin.setLayoutData(new GridData(200, SWT.DEFAULT));
		// Prefills the user field with the last captured value, while the password field starts
		// blank each time.
		textoLogin.setText(login);
		new Label(area, SWT.NONE).setText("Senha:");
		textoSenha = new Text(area, SWT.BORDER | SWT.PASSWORD);
		textoSenha.setLayoutData(new GridData(200, SWT.DEFAULT));
		return area;
	}

	protected void buttonPressed(int buttonId) {
		// Reads both fields for any button, Cancel included, because the Text widgets are disposed
		// once super.buttonPressed closes the dialog.
		login = textoLogin.getText();
		senha = textoSenha.getText();
		super.buttonPressed(buttonId);
	}

	public String getLogin() {
		return login;
	}

	public String getSenha() {
		return senha;
	}
}
