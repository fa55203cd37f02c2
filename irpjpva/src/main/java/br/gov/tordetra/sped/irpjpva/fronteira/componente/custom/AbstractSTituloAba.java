/*
 * Base for a tab-title component that lays out one left-aligned label with no gaps, five pixels of
 * right padding on both the component and the label, no focus and a transparent background.
 * Anything a subclass adds after the label goes on the same row.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.componente.custom;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

public abstract class AbstractSTituloAba extends JComponent {

    private static final long serialVersionUID = 3865414825979437960L;
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 5);
    protected JLabel label;

    public AbstractSTituloAba(String texto) {
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.setBorder(EMPTY_BORDER);
        this.setFocusable(false);
        this.setOpaque(false);
        label = new JLabel(texto);
        label.setBorder(EMPTY_BORDER);
        label.setFocusable(false);
        add(label);
    }
}
