/*
 * Welcome panel that fills itself with a flat cream colour and paints a background image centred
 * over it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.bemvindo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PainelBemVindo extends JPanel{
	
	private static final long serialVersionUID = -388823822519023571L;
	
	private Image bg  = new ImageIcon("recursos/tutorial/bg_bemvindo.png").getImage();
	private Color cor  = new Color(252, 237, 210);
	
	@Override
	protected void paintComponent(Graphics g) {
		
		g.setColor(cor);
		g.fillRect(0,0, getWidth(), getHeight());
		
		// The offset is half the leftover space: for an 800-wide panel and a 600-wide image, x =
		// (800-600)/2 = 100.
		g.drawImage(bg, (getWidth()-bg.getWidth(this))/2,(getHeight()-bg.getHeight(this))/2,bg.getWidth(this), bg.getHeight(this),this);
		
	}
}
