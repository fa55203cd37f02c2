package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis;

import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Base panel with a help panel at the top
 *
 *
 */

public class PainelSPED extends JPanel {
	private static final long serialVersionUID = 1L;
	private PainelRelatorioAjuda pnlAjuda = null;
	private GridBagConstraints constraintsPnlAjuda;

	/**
	 * This is the default constructor
	 */
	public PainelSPED() {
		super();
		initialize();
	}

	/**
	 * Builds the panel filling the help panel from the given TitulosFronteira
	 */
	public PainelSPED(TitulosFronteira titulosRelatorio) {
	   super();
	   initialize();
	   // Runs after initialize so that the help panel already exists and is already added.
	   this.getPnlAjuda().setTitulosFronteira(titulosRelatorio);

	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		constraintsPnlAjuda = new GridBagConstraints();
		constraintsPnlAjuda.gridx = 0;
		constraintsPnlAjuda.weightx = 1.0;
		constraintsPnlAjuda.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlAjuda.insets = new Insets(10, 10, 5, 10);
		// Spans 10 grid columns so that the help panel runs across the columns that subclasses use
		// below it.
		constraintsPnlAjuda.gridwidth = 10;
		constraintsPnlAjuda.gridy = 0;
		this.setSize(700, 400);
		this.setLayout(new GridBagLayout());
		this.add(getPnlAjuda(), this.constraintsPnlAjuda);



	}




	/**
	 * This method initializes pnlAjuda
	 *
	 * @return br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelRelatorioAjuda
	 */
	public PainelRelatorioAjuda getPnlAjuda() {
		if (pnlAjuda == null) {
			pnlAjuda = new PainelRelatorioAjuda();
			pnlAjuda.setPreferredSize(new Dimension(537, 72));
		}
		return pnlAjuda;
	}


	/**
	 * Changing the insets on the shared constraints object alone does not affect a component
	 * already added, so the panel is removed and added again. This needs revalidation before the
	 * new position shows.
	 */
	public void setInsetPnlAjuda(Insets inset) {
		this.constraintsPnlAjuda.insets = inset;
		//reposiciona o painel novamente
		this.remove(this.pnlAjuda);
		this.add(pnlAjuda,constraintsPnlAjuda );
	}
}
