/*
 * Legend panel with a bold title and one row per EnumIconesEstadosEscrituracao value, pairing each
 * state's icon with its description.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelprincipal;

import br.gov.tordetra.sped.contabil.pva.fronteira.icones.EnumIconesEstadosEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PainelItensLegenda extends JPanel {

  private static final Color COR_DA_BORDA = new Color(240, 236, 229);

  public PainelItensLegenda() {
    // Three columns with the first filling; each row is aligned to the top.
    setLayout(new MigLayout("", "[fill][shrink][shrink]", "[fill, top]"));
    setBorder(BorderFactory.createLineBorder(COR_DA_BORDA));
    criarItensDaLegenda();
  }

  private void criarItensDaLegenda() {
    setBackground(Color.WHITE);
    setOpaque(true);

    final JLabel lblTituloLegenda = new JLabel("Legenda");
    UtilLayout.makeBold(lblTituloLegenda);
    // The title spans every column so the icon and description rows start beneath it.
    add(lblTituloLegenda, "span, hidemode 2");

    EnumIconesEstadosEscrituracao[] estados = EnumIconesEstadosEscrituracao.values();
    // Rows follow the enum's declaration order, and a new constant gets its row without changes
    // here.
    for (EnumIconesEstadosEscrituracao estado : estados) {
      // The newline constraint starts a row with the icon in the first column; the description
      // below fills the next cell of that row.
      add(new JLabel(estado.getIcone()), "newline, hidemode 2");
      add(new JLabel(estado.getDescricao()), "hidemode 2");
    }
  }
}
