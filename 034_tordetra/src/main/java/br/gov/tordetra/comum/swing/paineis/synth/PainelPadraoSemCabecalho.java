package br.gov.tordetra.comum.swing.paineis.synth;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Painel padrão sem cabeçalho (aparência synth), usado pelo editor de registros. Filhos, nesta
 * ordem: 0 um espaço no topo, 1 o painel central (GridBagLayout, ocupa o espaço livre) e 2 o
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
		add(Box.createRigidArea(new Dimension(0, 5)), gbcTopo);

		GridBagConstraints gbcCentral = new GridBagConstraints();
		gbcCentral.gridx = 0;
		gbcCentral.gridy = 1;
		gbcCentral.weightx = 1.0;
		gbcCentral.weighty = 1.0;
		gbcCentral.fill = GridBagConstraints.BOTH;
		add(pnlCentral, gbcCentral);

		GridBagConstraints gbcRodape = new GridBagConstraints();
		gbcRodape.gridx = 0;
		gbcRodape.gridy = 2;
		gbcRodape.weightx = 1.0;
		gbcRodape.fill = GridBagConstraints.HORIZONTAL;
		add(pnlRodape, gbcRodape);
	}

	public JPanel getPnlCentral() {
		return pnlCentral;
	}

	public PainelRodape getPnlRodape() {
		return pnlRodape;
	}
}
