/*
 * Swing panel using GridBagLayout, with an empty protected criarLegenda hook that subclasses may
 * override to fill it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.arvores.legenda;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class LegendaArvore extends JPanel {

    public LegendaArvore() {
        super();
        setLayout(new GridBagLayout());
    }

    protected void criarLegenda() {
    }
}
