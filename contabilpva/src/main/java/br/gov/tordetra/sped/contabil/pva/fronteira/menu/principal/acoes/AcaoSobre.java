/*
 * Opens the About dialog centred on the main window, building a new dialog on each call, through
 * one lazily created instance of the action.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.dialog.sobre.DialogSobre;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoSobre {

	private static AcaoSobre singleton;

	private AcaoSobre() {

	}

	public static AcaoSobre getSingleton() {
		if (singleton == null) {
			singleton = new AcaoSobre();
		}
		return singleton;
	}

	public void executarAcao() {
		DialogSobre sobre = new DialogSobre();
		sobre.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		sobre.setVisible(true);
	}

}
