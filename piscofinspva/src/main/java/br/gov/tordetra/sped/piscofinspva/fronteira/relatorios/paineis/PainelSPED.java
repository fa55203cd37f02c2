/*
 * Hosts a help header panel across the top row of a GridBagLayout, optionally filling it from a
 * TitulosFronteira. The layout constraints are kept in a field so the header's margins can be
 * changed after construction.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class PainelSPED extends JPanel {

	private static final long serialVersionUID = 1L;
	private PainelRelatorioAjuda pnlAjuda = null;
	private GridBagConstraints constraintsPnlAjuda;

	public PainelSPED() {
		super();
		initialize();
	}
	
	/**
	 * Creates the panel with the help panel filled from the given titles.
	 */
	public PainelSPED(TitulosFronteira titulosFronteira) {
		// initialize must run first so the help panel exists; a null argument throws
		// NullPointerException.
		super();
		initialize();
		getPnlAjuda().setTitulosFronteira(titulosFronteira);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Stored in a field rather than a local so setInsetPnlAjuda can reuse and modify it later.
		constraintsPnlAjuda = new GridBagConstraints();
		constraintsPnlAjuda.gridx = 0;
		constraintsPnlAjuda.weightx = 1.0D;
	    constraintsPnlAjuda.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlAjuda.insets = new Insets(10, 10, 5, 10);
		constraintsPnlAjuda.gridwidth = 10;
		constraintsPnlAjuda.gridy = 0;
		this.setSize(700, 400);
	    setLayout(new GridBagLayout());
		this.add(getPnlAjuda(), constraintsPnlAjuda);
	}

	/**
	 * This method initializes pnlAjuda	
	 * 	
	 * @return br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PainelRelatorioAjuda	
	 */
	public PainelRelatorioAjuda getPnlAjuda() {
		if (pnlAjuda == null) {
			pnlAjuda = new PainelRelatorioAjuda();
			// This 537x72 preferred size overrides the 556x65 that the help panel sets for itself.
			pnlAjuda.setPreferredSize(new Dimension(537, 72));
		}
		return pnlAjuda;
	}
	
	/**
	 * GridBagLayout keeps its own copy of the constraints when a component is added, so changing
	 * the field alone has no effect. Removing and re-adding the panel applies the new insets.
	 */
	public void setInsetPnlAjuda(Insets insets) {
		constraintsPnlAjuda.insets = insets;
		remove(pnlAjuda);
		add(pnlAjuda, constraintsPnlAjuda);
	}
}
