/*
 * Opens the parameters configuration dialog on the main window through a lazily created shared
 * instance, and keeps the last dialog it opened for later access.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.sped.irpjpva.fronteira.configurar.DialogConfigurarParametros;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoConfigurarAplicacao {
	
	/**
	 * Holds the most recently created dialog; it is null until configurarAplicacao has run once.
	 */
	private DialogConfigurarParametros dialog;
	private static AcaoConfigurarAplicacao singleton;
	
	private AcaoConfigurarAplicacao() {
	}

	public static AcaoConfigurarAplicacao getSingleton() {
		if (null == singleton) {
			singleton = new AcaoConfigurarAplicacao();
		}
		return singleton;
	}

	/**
	 * Creates a new dialog on every call, replacing the previous reference, then shows it.
	 */
	public void configurarAplicacao() {
		dialog = new DialogConfigurarParametros(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		dialog.setVisible(true);
	}

	/**
	 * Returns the last dialog opened, or null if none has been opened yet.
	 */
	public DialogConfigurarParametros getDialog() {
		return dialog;
	}
}
