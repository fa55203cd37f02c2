/*
 * Builds and shows a term-viewing dialog owned by the main window on each visualizarTermo call,
 * reached through the single instance that getSingleton creates on first use.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.sped.contabil.pva.fronteira.dialog.visualizartermo.DialogVisualizarTermo;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Gerência o visualizador de termos		
 *
 */
public class AcaoVisualizarTermo {
	private static AcaoVisualizarTermo singleton;
	
	private AcaoVisualizarTermo() {
	}

	public static AcaoVisualizarTermo getSingleton(){
		if(singleton == null)
			singleton = new AcaoVisualizarTermo();
		
		return singleton;
	}
	
	public void visualizarTermo(){
		DialogVisualizarTermo dialog = new DialogVisualizarTermo(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		dialog.setVisible(true);
	}
	
}
