package br.gov.tordetra.comum.swing.paineis;

import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** O que os painéis padrão (com e sem cabeçalho) têm em comum na montagem do GridBagLayout de uma coluna. */
public final class LayoutPainelPadrao {

	private LayoutPainelPadrao() {
	}

	/**
	 * Acrescenta ao painel (GridBagLayout) o painel central na linha 1, ocupando o espaço livre, e o
	 * rodapé na linha 2, na largura toda.
	 */
	public static void adicionarCentralERodape(JPanel painel, JComponent pnlCentral, JComponent pnlRodape) {
		// Row 0 is left to the caller (header or title). Only the central panel has vertical
		// weight, so it takes all extra height and the footer keeps its preferred height.
		GridBagConstraints gbcCentral = new GridBagConstraints();
		gbcCentral.gridx = 0;
		gbcCentral.gridy = 1;
		gbcCentral.weightx = 1.0;
		gbcCentral.weighty = 1.0;
		gbcCentral.fill = GridBagConstraints.BOTH;
		painel.add(pnlCentral, gbcCentral);

		GridBagConstraints gbcRodape = new GridBagConstraints();
		gbcRodape.gridx = 0;
		gbcRodape.gridy = 2;
		gbcRodape.weightx = 1.0;
		// The footer stretches across the full width, so its own layout decides where the buttons
		// go.
		gbcRodape.fill = GridBagConstraints.HORIZONTAL;
		painel.add(pnlRodape, gbcRodape);
	}
}
