/*
 * Puts the tree inside a scroll pane, with a legend toggle strip and a legend panel both docked to
 * the east. Clicking either the strip or the legend panel flips the legend's visibility and swaps
 * the strip's icon between the open and closed images. The legend starts hidden.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelprincipal;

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

/**
 * Painel que exibe as escriturações importadas por meio de uma árvore,
 * acompanhada de uma legenda ocultável.
 */
public class PainelEscrituracoesEFDIRPJImportadas extends JPanel {

	private static final Color COR_DA_BORDA = new Color(240, 236, 229);

	private static final Color COR_PADRAO = new Color(249, 230, 192);

	/**
	 * Both icons are loaded once per class from classpath resources and shared by every instance.
	 */
	private final static ImageIcon imagemLegendaFechada = new ImageIcon(PainelEscrituracoesEFDIRPJImportadas.class
			.getResource("/imagens/legenda/legenda_fechada.png"));

	private final static ImageIcon imagemLegendaAberta = new ImageIcon(PainelEscrituracoesEFDIRPJImportadas.class
			.getResource("/imagens/legenda/legenda_aberta.png"));

	/**
	 * The legend panel and this label must both exist before any visibility change runs, because
	 * mudarVisibilidadeDosItensDaLegenda touches both.
	 */
	PainelItensLegenda painelOcultavel;

	JLabel lblBotaoLegenda;

	/**
	 * Cria uma instância desta classe
	 */
	public PainelEscrituracoesEFDIRPJImportadas(final JTree arvoreEscrituracaoContabil) {
		// Layout deste painel
		setLayout(new MigLayout("fill", "[fill]", "[fill]"));

		criarBotaoLegenda();

		criarPainelOcultavel();

		JScrollPane scrollPane = new JScrollPane(arvoreEscrituracaoContabil);
		add(scrollPane);

		// This runs last because it needs both legend components created above.
		ocultarItensDaLegenda();

	}

	private void criarPainelOcultavel() {
		painelOcultavel = new PainelItensLegenda();
		// Hidemode 2 gives the hidden legend zero size, so the scroll pane takes that width back.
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
	 * Each call adds another listener, so a component registered twice would flip twice per click
	 * and end up unchanged.
	 */
	public void mudaVisibilidadeAposOClick(JComponent jComponent) {
		jComponent.addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Passing null asks for the current state to be inverted rather than set.
				mudarVisibilidadeDosItensDaLegenda(null);
			}
		});
	}

	private void ocultarItensDaLegenda() {
		mudarVisibilidadeDosItensDaLegenda(false);
	}

	/**
	 * True or false sets the state directly. For example, with the legend hidden a click gives
	 * null, which becomes true, so the open icon is set and the panel shown.
	 */
	private void mudarVisibilidadeDosItensDaLegenda(Boolean tornarVisivel) {
		if (null == tornarVisivel) {
			// Inversão de estado
			tornarVisivel = !painelOcultavel.isVisible();
		}

		ImageIcon imagemDoBotao = tornarVisivel ? imagemLegendaAberta : imagemLegendaFechada;

		lblBotaoLegenda.setIcon(imagemDoBotao);
		painelOcultavel.setVisible(tornarVisivel);
	}

}
