package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * This is the default JPanel implementation class for IRPJ e CSLL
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

	public PainelSPED(RotulosFronteira titulosFronteira) {
		super();
		initialize();
		getPnlAjuda().setTitulosFronteira(titulosFronteira);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {

		// Define a configuração para adicionar o painel de ajuda na classe
		constraintsPnlAjuda = new GridBagConstraints();
		constraintsPnlAjuda.gridx = 0;
		constraintsPnlAjuda.weightx = 1.00;
		constraintsPnlAjuda.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlAjuda.insets = new Insets(10, 10, 5, 10);
		constraintsPnlAjuda.gridwidth = 10;
		constraintsPnlAjuda.gridy = 0;

		// GridBagLayout must be set before the help panel is added, because its constraints are
		// GridBag constraints.
		this.setSize(700, 400);
		this.setLayout(new GridBagLayout());
		this.add(getPnlAjuda(), constraintsPnlAjuda);
	}

	/**
	 * This method initializes PnlAjuda
	 * 
	 * @return PainelRelatorioAjuda
	 */
	public PainelRelatorioAjuda getPnlAjuda() {
		if (pnlAjuda == null) {
			pnlAjuda = new PainelRelatorioAjuda();
			pnlAjuda.setPreferredSize(new Dimension(537, 72));
			// The help panel starts hidden; a later call leaves it as the caller set it.
			pnlAjuda.setVisible(false);
		}
		return pnlAjuda;
	}

	/**
	 * Only valid after initialize has added pnlAjuda. The panel is removed and added again because
	 * changed constraints only take effect when it is re-added.
	 */
	public void setInsetPnlAjuda(Insets insets) {
		constraintsPnlAjuda.insets = insets;
		remove(pnlAjuda);
		add(pnlAjuda, constraintsPnlAjuda);
	}
}
