/*
 * Builds the legend as a white, bordered panel. A bold "Legenda" title spans the first row,
 * followed by one row per EnumIconesEstadosEscrituracao constant in declaration order, each with
 * the icon and then its description.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelprincipal;

import br.gov.tordetra.sped.irpjpva.fronteira.icones.EnumIconesEstadosEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PainelItensLegenda extends JPanel {

	private static final Color COR_DA_BORDA = new Color(240, 236, 229);

	public PainelItensLegenda() {
		// The first column holds the icons and the second the descriptions.
		setLayout(new MigLayout("", "[fill][shrink][shrink]", "[fill, top]"));
		setBorder(BorderFactory.createLineBorder(COR_DA_BORDA));

		criarItensDaLegenda();
	}

	private void criarItensDaLegenda() {

		setBackground(Color.WHITE);
		setOpaque(true);

		JLabel lblTituloLegenda = new JLabel("Legenda");
		UtilLayout.makeBold(lblTituloLegenda);
		// "span" gives the title the whole first row, and "newline" on each icon starts a fresh
		// row for every state.
		add(lblTituloLegenda, "span, hidemode 2");

		EnumIconesEstadosEscrituracao[] estados = EnumIconesEstadosEscrituracao.values();
		for (EnumIconesEstadosEscrituracao estado : estados) {
			// Each state's icon and description are separate labels placed side by side in
			// consecutive cells.
			add(new JLabel(estado.getIcone()), "newline, hidemode 2");
			add(new JLabel(estado.getDescricao()), "hidemode 2");
		}
	}

}
