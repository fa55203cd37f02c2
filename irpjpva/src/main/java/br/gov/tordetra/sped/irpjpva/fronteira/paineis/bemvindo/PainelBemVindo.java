/*
 * Welcome panel that fills itself with flat grey and draws a background image centred on top.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.bemvindo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Painel de apresentação do sistema.
 *
 */
public class PainelBemVindo extends JPanel {
	
	private static final long serialVersionUID = -3057512134453522955L;
	
	private Image bg = new ImageIcon(PainelBemVindo.class.getResource("/imagens/background/bg_bemvindo.png")).getImage();
	private Color cor = new Color(217,217,216);
	
	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(cor); 
		g.fillRect(0, 0, getWidth(), getHeight());
		// For example, an 800-wide panel and a 600-wide image give x = (800-600)/2 = 100; an image
		// larger than the panel gets a negative offset and is clipped evenly on both sides.
		g.drawImage(bg, (getWidth()-bg.getWidth(this))/2, 
				(getHeight()-bg.getHeight(this))/2, 
				bg.getWidth(this), bg.getHeight(this), this);
	}
	
}
