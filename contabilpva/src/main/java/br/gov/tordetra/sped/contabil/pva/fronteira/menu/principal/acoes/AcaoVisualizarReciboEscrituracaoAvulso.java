/*
 * Opens a new receipt-viewing dialog over the main window each time visualizarRecibo is called;
 * the action itself is one lazily created instance that getSingleton returns to every caller.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.dialog.visualizarrecibo.DialogVisualizarRecibo;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoVisualizarReciboEscrituracaoAvulso {
	private static AcaoVisualizarReciboEscrituracaoAvulso singleton;

	private AcaoVisualizarReciboEscrituracaoAvulso() {
	}

	public static AcaoVisualizarReciboEscrituracaoAvulso getSingleton(){
		if (singleton == null)
			singleton = new AcaoVisualizarReciboEscrituracaoAvulso();
		return singleton;
	}

    public void visualizarRecibo(){
        DialogVisualizarRecibo dialog = new DialogVisualizarRecibo(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
          dialog.setVisible(true);
    }
}
