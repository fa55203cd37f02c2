/*
 * Base panel with a GridBagLayout whose row 0 holds a lazily created help panel that spans ten
 * columns and stretches only horizontally. Subclasses add their own rows beneath it. The
 * constraints are kept in a field so setInsetPnlAjuda can change the margins and add the panel
 * again.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Painel base das janelas de relatório: GridBagLayout com o painel de ajuda na primeira linha.
 */
public class PainelSPED extends JPanel {

	private static final long serialVersionUID = 1L;

	private PainelRelatorioAjuda pnlAjuda = null;
	private GridBagConstraints constraintsPnlAjuda;

	public PainelSPED() {
		super();
		initialize();
	}

	private void initialize() {
		constraintsPnlAjuda = new GridBagConstraints();
		constraintsPnlAjuda.gridx = 0;
		constraintsPnlAjuda.gridy = 0;
		constraintsPnlAjuda.weightx = 1.0;
		// Spanning ten columns lets the help panel sit above subclass rows that use up to ten grid
		// columns.
		constraintsPnlAjuda.gridwidth = 10;
		constraintsPnlAjuda.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlAjuda.insets = new Insets(10, 10, 5, 10);

		this.setSize(700, 400);
		this.setLayout(new GridBagLayout());
		this.add(getPnlAjuda(), constraintsPnlAjuda);
	}

	public PainelRelatorioAjuda getPnlAjuda() {
		if (pnlAjuda == null) {
			pnlAjuda = new PainelRelatorioAjuda();
			// This preferred size replaces the 556x65 that the help panel sets in its own
			// initialize.
			pnlAjuda.setPreferredSize(new Dimension(537, 72));
		}
		return pnlAjuda;
	}

	/** Troca as margens do painel de ajuda (readicionado para valerem). */
	public void setInsetPnlAjuda(Insets insets) {
		// GridBagLayout keeps its own copy of the constraints given to add, so changing this field
		// alone changes nothing until the panel is removed and added again. The panel returns to
		// the same cell because gridx and gridy are unchanged.
		constraintsPnlAjuda.insets = insets;
		remove(getPnlAjuda());
		add(getPnlAjuda(), constraintsPnlAjuda);
	}
}
