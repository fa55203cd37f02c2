/*
 * Shows the bookkeeping tree in a scroll pane with a collapsible legend docked on the right.
 * Clicking either the legend button strip or the legend panel itself flips the legend's visibility
 * and swaps the button icon between the open and closed images. The legend starts hidden, and both
 * the button and the legend share one toggle method.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelprincipal;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import net.miginfocom.swing.MigLayout;

public class PainelEscrituracoesContabeisImportadas extends JPanel {

  private static final Color COR_DA_BORDA = new Color(240, 236, 229);
  private static final Color COR_PADRAO = new Color(249, 230, 192);
  /**
   * Loaded once when the class is initialised, from the classpath image folder.
   */
  private static final ImageIcon imagemLegendaFechada = new ImageIcon(
      PainelEscrituracoesContabeisImportadas.class.getResource("/imagens/legenda/legenda_fechada.png"));
  private static final ImageIcon imagemLegendaAberta = new ImageIcon(
      PainelEscrituracoesContabeisImportadas.class.getResource("/imagens/legenda/legenda_aberta.png"));
  PainelItensLegenda painelOcultavel;
  JLabel lblBotaoLegenda;

  public PainelEscrituracoesContabeisImportadas(JTree arvoreEscrituracaoContabil) {

    // o construtor importa o seu parâmetro e coloca num JScrollPane, então atribuir um JScrollPane como parâmetro causaria um
    // scroll dentro do outro
    setLayout(new MigLayout("fill", "[fill]", "[fill]"));
    // Both parts are docked east in this order, so the button strip takes the right edge first and
    // the legend docks just inside it.
    criarBotaoLegenda();
    criarPainelOcultavel();

    JScrollPane scrollPane = new JScrollPane(arvoreEscrituracaoContabil);
    add(scrollPane);

    // Must run after both parts exist, since it touches the legend panel and the label; it also
    // gives the label its first icon, which it lacks until now.
    ocultarItensDaLegenda();
  }

  private void criarPainelOcultavel() {
    painelOcultavel = new PainelItensLegenda();
    // With hidemode 2 the hidden legend takes no size and no gaps, so the tree's scroll pane takes
    // the freed width.
    add(painelOcultavel, "hidemode 2, dock east");
    mudaVisibilidadeAposOClick(painelOcultavel);
  }

  private void criarBotaoLegenda() {

    JPanel panelBotaoLegenda = new JPanel(new MigLayout("insets 0"));
    panelBotaoLegenda.setBorder(BorderFactory.createLineBorder(COR_DA_BORDA));
    panelBotaoLegenda.setBackground(COR_PADRAO);
    panelBotaoLegenda.setOpaque(true);
    add(panelBotaoLegenda, "dock east");

    lblBotaoLegenda = new JLabel();
    panelBotaoLegenda.add(lblBotaoLegenda);

    mudaVisibilidadeAposOClick(panelBotaoLegenda);
  }

  /**
   * Only mouseClicked acts; the other four methods are empty because MouseListener requires them.
   */
  public void mudaVisibilidadeAposOClick(JComponent jComponent) {
    jComponent.addMouseListener(new MouseListener() {

      @Override
      public void mouseReleased(MouseEvent evento) {
      }

      @Override
      public void mousePressed(MouseEvent evento) {
      }

      @Override
      public void mouseExited(MouseEvent evento) {
      }

      @Override
      public void mouseEntered(MouseEvent evento) {
      }

      @Override
      public void mouseClicked(MouseEvent evento) {
        // Passing null asks the toggle method to flip the current state rather than force one.
        mudarVisibilidadeDosItensDaLegenda(null);
      }
    });
  }

  private void ocultarItensDaLegenda() {
    mudarVisibilidadeDosItensDaLegenda(false);
  }

  /**
   * Treats the Boolean as three cases: true shows, false hides, and null inverts the panel's
   * current visibility. For example, with the legend hidden a click passes null, it becomes true,
   * the open icon is set and the panel appears.
   */
  private void mudarVisibilidadeDosItensDaLegenda(Boolean tornarVisivel) {
    if (null == tornarVisivel) {
      tornarVisivel = !painelOcultavel.isVisible();
    }

    ImageIcon imagemDoBotao = tornarVisivel ? imagemLegendaAberta : imagemLegendaFechada;
    lblBotaoLegenda.setIcon(imagemDoBotao);
    painelOcultavel.setVisible(tornarVisivel);
  }
}
