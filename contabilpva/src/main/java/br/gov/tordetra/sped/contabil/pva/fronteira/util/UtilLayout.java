/*
 * Static helpers that build MigLayout panels and restyle Swing components in place, returning the
 * same component so calls can be chained; the title styles use the shared title color.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UtilLayout {
	/**
	 * These colors are public and not final, so other code may reassign them; formatSubTitle and
	 * formatTitle read COR_FONTE_TITULO on each call.
	 */
	public static Color COR_DE_FUNDO = new Color(255, 228, 181);
	public static Color COR_FONTE_TITULO = new Color(205, 133, 63);
	
	private static final int INDICE_DO_ELEMENTO_QUE_CHAMOU_A_FUNCAO = 2;
	
	public static JPanel createJPanel() {
		return createJPanel("");
	}
	
	/**
	 * The layout string is passed to MigLayout as its layout constraints.
	 */
	public static JPanel createJPanel(String layout) {

		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		StackTraceElement e = stackTraceElements[UtilLayout.INDICE_DO_ELEMENTO_QUE_CHAMOU_A_FUNCAO];

		JPanel jPanel = new JPanel(new MigLayout(layout));
		
		return jPanel;
	}

	public static JComponent formatJComponent(JComponent component) {
		component.setBackground(Color.WHITE);
		
		return component;
	}
	
	public static JComponent makeBold(JComponent component) {
		Font f = component.getFont();
		// Keeps the font family and size and changes only the style to bold.
		Font boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
		component.setFont(boldFont);
		
		return component;
	}
	
	public static JComponent formatSubTitle(JComponent component) {
		Font f = component.getFont();
		Font boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
		component.setFont(boldFont);
		component.setForeground(COR_FONTE_TITULO);
		
		return component;
	}

	public static JComponent formatTitle(JComponent component) {
		Font f = component.getFont();
		// Unlike formatSubTitle, the size is fixed at 14 rather than kept from the current font.
		Font boldFont = new Font(f.getName(), Font.BOLD, 14);
		component.setFont(boldFont);
		component.setForeground(COR_FONTE_TITULO);
		
		return component;
	}	
}
