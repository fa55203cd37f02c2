package br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.tabbedpane;

import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.painelprincipal.PainelPrincipal;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Ação de mudança de aba do painel principal, o painel que fica no componente
 * JTabbedPane.
 * 
 */
public class ActionTabChange implements ChangeListener {

	private JPanel pnls[] = new JPanel[2]; // Último painel exibido em cada aba,
	// indexado pelo índice da aba
	int ultimoIndiceSelecionado = 0;

	/**
	 * Before switching, saves the panel now shown under the tab being left, then restores the one
	 * last shown under the newly selected tab; if none was saved, the main panel is cleared.
	 */
	public void stateChanged(ChangeEvent e) {
		JTabbedPane tab = (JTabbedPane) e.getSource();
		int indiceSelecionado = tab.getSelectedIndex();
		// verifica se a aba atualmente ainda possui componentes
		Component[] componentesTela = ((JPanel) PlataformaPPGD.getPlataforma().getSwingEngine().find("pnlPPGD")).getComponents();
		// An empty display area stores null, so returning to that tab clears the screen instead of
		// showing a stale panel.
		if (componentesTela.length > 0) {
			pnls[ultimoIndiceSelecionado] = (JPanel) (((JPanel) PlataformaPPGD.getPlataforma().getSwingEngine().find("pnlPPGD"))
					.getComponents()[0]);
		} else {
			pnls[ultimoIndiceSelecionado] = null;
		}

		// Sem aba selecionada, usa a primeira
		if (indiceSelecionado == -1) {
			// A negative index would throw on the array; with no selection the first slot is used.
			indiceSelecionado = 0;
		}
		JPanel pnl = pnls[indiceSelecionado];
		// Must be updated after the save above, otherwise the panel would be stored under the new
		// tab's index.
		ultimoIndiceSelecionado = indiceSelecionado;

		if (pnl != null) {
			PlataformaPPGD.getPlataforma().mudaPainelExibido(pnl);
		} else {
			PainelPrincipal.getSingleton().limpar();
		}

	}

	/**
	 * Forgets all saved panels so a newly opened file never shows panels from the previous one.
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
					pnls[i].removeAll();
					pnls[i].repaint();
					pnls[i].validate();
				}
			}
		}
	}
}
