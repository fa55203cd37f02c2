package br.gov.tordetra.comum.swing.paineis;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Painel padrão (GridBagLayout de uma coluna): cabeçalho de ajuda na linha 0, painel central
 * (GridBagLayout, ocupa o espaço livre) na linha 1 e rodapé com OK/Cancelar na linha 2.
 */
public class PainelPadrao extends JPanel {

	private static final long serialVersionUID = 1L;

	private final PainelAjuda pnlAjuda = new PainelAjuda();
	private final JPanel pnlCentral = new JPanel(new GridBagLayout());
	private final PainelRodape pnlRodape = new PainelRodape();
	/**
	 * Kept as a field so setInsetPnlAjuda can change only the insets and keep the other
	 * constraints.
	 */
	private final GridBagConstraints gbcAjuda = new GridBagConstraints();

	public PainelPadrao() {
		super(new GridBagLayout());
		gbcAjuda.gridx = 0;
		gbcAjuda.gridy = 0;
		gbcAjuda.weightx = 1.0;
		gbcAjuda.fill = GridBagConstraints.HORIZONTAL;
		gbcAjuda.insets = new Insets(5, 5, 5, 5);
		add(pnlAjuda, gbcAjuda);
		// Called after the header is added, so the children are in order: header, central panel,
		// footer.
		LayoutPainelPadrao.adicionarCentralERodape(this, pnlCentral, pnlRodape);
	}

	public PainelAjuda getPnlAjuda() {
		return pnlAjuda;
	}

	public JPanel getPnlCentral() {
		return pnlCentral;
	}

	public PainelRodape getPnlRodape() {
		return pnlRodape;
	}

	/** Margens do cabeçalho de ajuda. */
	public void setInsetPnlAjuda(Insets insets) {
		// Taken as given, not copied here, so later changes to the same Insets object by the
		// caller go into these constraints.
		gbcAjuda.insets = insets;
		((GridBagLayout) getLayout()).setConstraints(pnlAjuda, gbcAjuda);
		// Lays the panel out again so the new margins show at once.
		revalidate();
	}
}
