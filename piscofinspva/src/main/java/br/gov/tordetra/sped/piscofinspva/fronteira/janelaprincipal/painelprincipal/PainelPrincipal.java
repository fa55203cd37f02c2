/*
 * Keeps one shared object that clears the platform's central panel area.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.painelprincipal;

import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PainelPrincipal {
    private static PainelPrincipal singleton;
    
    /**
     * @return Retorna a instancia única deste objeto.
     */
    public static synchronized PainelPrincipal getSingleton() {
        if (singleton == null) {
        	singleton = new PainelPrincipal();
        }
        return singleton;
    }

	/**
	 * Removes every child of the panel area, then calls update with the area's own Graphics so
	 * that it is repainted immediately instead of at the next scheduled paint.
	 */
	public void limpar() {
		JPanel painel = (JPanel) PlataformaPPGD.getPlataforma().getAreaPaineis();
		painel.removeAll();
		PlataformaPPGD.getPlataforma().getAreaPaineis().update(PlataformaPPGD.getPlataforma().getAreaPaineis().getGraphics());
	}

}
