package br.gov.tordetra.comum.swing.paineis.synth;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import br.gov.tordetra.comum.swing.paineis.LayoutPainelPadrao;

/**
 * Painel padrão sem cabeçalho (aparência synth), usado pelo editor de registros. Filhos, nesta
 * ordem: 0 o título no topo (um JLabel, vazio: só um espaço), 1 o painel central (GridBagLayout, ocupa o espaço livre) e 2 o
 * rodapé de botões ({@link PainelRodape}); os programas acham o rodapé pelo índice 2.
 */
public class PainelPadraoSemCabecalho extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JPanel pnlCentral = new JPanel(new GridBagLayout());
	private final PainelRodape pnlRodape = new PainelRodape();

	public PainelPadraoSemCabecalho() {
		super(new GridBagLayout());
		GridBagConstraints gbcTopo = new GridBagConstraints();
		gbcTopo.gridx = 0;
		gbcTopo.gridy = 0;
		JLabel lblTitulo = new JLabel();
		lblTitulo.setName("lblTitulo");
		lblTitulo.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		// The children are added in a fixed order: title at index 0, then central at 1 and footer
		// at 2. Adding anything before adicionarCentralERodape would move the footer off index 2.
		add(lblTitulo, gbcTopo);
		LayoutPainelPadrao.adicionarCentralERodape(this, pnlCentral, pnlRodape);
	}

	public JPanel getPnlCentral() {
		return pnlCentral;
	}

	public PainelRodape getPnlRodape() {
		return pnlRodape;
	}
}
