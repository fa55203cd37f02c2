/*
 * Keeps one lazily created shared instance whose only job is to empty the platform's panel area
 * and repaint it immediately.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.painelprincipal;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PainelPrincipal {
	
	private static PainelPrincipal singleton;
	
	public static synchronized PainelPrincipal getSingleton(){
		if(singleton == null){
			singleton = new PainelPrincipal();
		}
		return singleton;
	}
	
	public void limpar() {
		((JPanel)PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
		// Calling update with the area's own Graphics paints the emptied area at once rather than
		// waiting for a queued repaint.
		PlataformaPPGD.getPlataforma().getAreaPaineis().update(PlataformaPPGD.getPlataforma().getAreaPaineis().getGraphics());
	}

}
