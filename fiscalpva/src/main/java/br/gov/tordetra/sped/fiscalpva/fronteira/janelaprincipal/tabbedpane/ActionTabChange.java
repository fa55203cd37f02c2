/*
 * Swaps the panel shown in the platform's "pnlPPGD" area when the tab selection changes,
 * remembering for each tab the panel last shown. On each change it saves the area's first child
 * under the tab being left. It then shows the panel saved for the newly selected tab, or clears
 * the area when none is saved. The cache has two slots, one for each of tab indices 0 and 1.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane;

import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.painelprincipal.PainelPrincipal;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Define os painéis que serão exibidos quando as abas de um JTabbedPane forem
 * selecionadas.
 */
public class ActionTabChange implements ChangeListener {

	private JPanel[] pnls;
	/**
	 * Index of the tab whose panel is on screen; its slot receives that panel on the next change.
	 */
	int ultimoIndiceSelecionado = 0;

	public ActionTabChange() {
		pnls = new JPanel[2];
	}

	public void stateChanged(final ChangeEvent e) {
		JTabbedPane tab = (JTabbedPane) e.getSource();
		int indiceSelecionado = tab.getSelectedIndex();
		
		Component[] componentesTela = ((JPanel) PlataformaPPGD.getPlataforma().getSwingEngine().find("pnlPPGD")).getComponents();
		if(componentesTela.length > 0) {
			// Only the first child is kept, and an empty area stores null, so returning to that
			// tab later clears the area.
			pnls[ultimoIndiceSelecionado] = (JPanel) ((JPanel) PlataformaPPGD.getPlataforma().getSwingEngine().find("pnlPPGD")).getComponents()[0];
		} else {
			pnls[ultimoIndiceSelecionado] = null;
		}
		
		// An index of -1 means no tab is selected; slot 0 is used then.
		if (indiceSelecionado == -1) {
			indiceSelecionado = 0;
		}

		JPanel pnl = pnls[indiceSelecionado];
			
		ultimoIndiceSelecionado = indiceSelecionado;
		if (pnl != null) {
			PlataformaPPGD.getPlataforma().mudaPainelExibido(pnl);
		} else {
			PainelPrincipal.getSingleton().limpar();	
		}
	}

	/**
	 * Drops every cached panel, so the next change shows nothing old, and hides the main window's
	 * glass pane.
	 */
	public void resetarPaineis() {
		pnls = new JPanel[2];
		ultimoIndiceSelecionado = 0;
		PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGlassPane().setVisible(false);
	}
	
	public void repaintAllPanel() {
		if (pnls != null) {
			for (int i = 0; i < pnls.length; i++) {
				if (pnls[i] != null) {
					// Each cached panel is emptied in place, so a later switch to its tab shows it
					// blank.
					pnls[i].removeAll();
					pnls[i].repaint();
					pnls[i].validate();
				}
			}
		}
	}

}
