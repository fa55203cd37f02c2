/*
 * Shows panels in one shared, statically created frame: showPanel makes it visible, adds the panel
 * and resizes to fit, while removePanel only detaches it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.util;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MudancaDeTela {

	static JFrame principalFrame = new JFrame();
	
	public static void showPanel(JPanel panel) {
		principalFrame.setVisible(true);
		principalFrame.getContentPane().add(panel);
		principalFrame.pack();
	}

	public static void removePanel(JPanel panel) {
		Container contentPane = principalFrame.getContentPane();
		contentPane.remove(panel);
	}
}
