/*
 * Opens the dialog for finding and viewing a receipt, with the platform's main window as parent,
 * through a lazily created single instance.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.sped.irpjpva.fronteira.transmitirescrituracao.DialogLocalizarVisualizarRecibo;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoVisualizarReciboEscrituracaoAvulso
{
	private static AcaoVisualizarReciboEscrituracaoAvulso singleton;
	
	private AcaoVisualizarReciboEscrituracaoAvulso()
	{
	}
	
	public static AcaoVisualizarReciboEscrituracaoAvulso getSingleton()
	{
		if (singleton == null)
		{
			singleton = new AcaoVisualizarReciboEscrituracaoAvulso();
		}
		return singleton;
	}
	
	public void visualizarRecibo()
	{
		// A fresh dialog is created on every call rather than reused.
		DialogLocalizarVisualizarRecibo dialog = new DialogLocalizarVisualizarRecibo(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		dialog.setVisible(true);
	}
}
