/*
 * Tab header that shows the given text beside the parent's close control, with the label set in
 * bold. It keeps the label's current font face and size and only changes its style.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes;

import br.gov.tordetra.sped.irpjpva.fronteira.componente.custom.STituloAbaComX;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class STituloAbaComXPastasFichas extends STituloAbaComX {

	private static final long serialVersionUID = -6225821773336223067L;
	
	public STituloAbaComXPastasFichas(String texto, JTabbedPane tabbedPane, JComponent componente) {
		super(texto, tabbedPane, componente);
        Font font = label.getFont();
        font = font.deriveFont(Font.BOLD);
        label.setFont(font);
	}

}
