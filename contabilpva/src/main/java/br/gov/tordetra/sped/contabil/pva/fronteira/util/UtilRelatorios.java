/*
 * Names the report viewer's toolbar and controls so a Synth look and feel can style them by name.
 * Both overloads run the same steps: walk a fixed child path down to the JRViewer, name its
 * toolbar and controls, invalidate the viewer, then block the calling thread for at least 100 ms.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.util;

import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JasperViewerCustomizado;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.jcs.utils.timing.SleepUtil;

public class UtilRelatorios {
	/**
	 * Adiciona um nome identificador dos botoes de controle do relatorio para que o synth possa pintar de acordo com o padrao do
	 * sped.
	 */
	public static void initSynth(JasperViewer viewer) {
		// procura o primeiro componente que seja JRViewer
		JComponent component = (JComponent) viewer.getComponent(0);
		// Depends on the viewer's exact nesting: the second child of the first child, then first
		// children down to a JRViewer; any other nesting ends in a cast or index exception.
		component = (JComponent) component.getComponent(1);
		while (!(component instanceof JRViewer)) {
			component = (JComponent) component.getComponent(0);
		}

		component = (JComponent) component.getComponent(0);
		component.setName("tlbToolBar_JRViewer");

		Component[] cs = component.getComponents();
		// The first toolbar child is named as the save button without a type check; later children
		// are named only when they are a combo box or text field, and each match of a type gets
		// the same name.
		cs[0].setName("btnSave_JRViewer");
		for (int i = 1; i < cs.length; i++) {
			if (cs[i] instanceof JComboBox) {
				cs[i].setName("cmbZoom_JRViewer");
			} else if (cs[i] instanceof JTextField) {
				cs[i].setName("txtGoTo_JRViewer");
			}
		}

		viewer.invalidate();
		SleepUtil.sleepAtLeast(100);

	}
	
public static void initSynth(JasperViewerCustomizado viewer) {
		
		// procura o primeiro componente que seja JRViewer
		JComponent component = (JComponent) viewer.getComponent(0);
		component = (JComponent) component.getComponent(1);
		while (!(component instanceof JRViewer)) {
			component = (JComponent) component.getComponent(0);
		}
		
		component = (JComponent) component.getComponent(0);
		component.setName("tlbToolBar_JRViewer");
		
		Component[] cs = component.getComponents();
		cs[0].setName("btnSave_JRViewer");
		for (int i = 1; i < cs.length; i++) {
			if (cs[i] instanceof JComboBox) {
				cs[i].setName("cmbZoom_JRViewer");
			} else if (cs[i] instanceof JTextField) {
				cs[i].setName("txtGoTo_JRViewer");
			}
		}
				
		viewer.invalidate();
		SleepUtil.sleepAtLeast(100);
		
	}
}
