/*
 * Opens the about dialog centred on the platform's main window, through a lazily created single
 * instance.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.sped.irpjpva.fronteira.dialog.sobre.DialogSobre;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoSobre
{
	private static AcaoSobre singleton;
	
	private AcaoSobre()
	{
	}
	
	public static AcaoSobre getSingleton()
	{
		if (singleton == null)
		{
			singleton = new AcaoSobre();
		}
		return singleton;
	}
	
	public void executarAcao()
	{
		// A new dialog is built on each call.
		DialogSobre sobre = new DialogSobre();
		sobre.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		sobre.setVisible(true);
	}
}
