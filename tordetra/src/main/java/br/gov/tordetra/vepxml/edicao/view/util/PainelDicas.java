package br.gov.tordetra.vepxml.edicao.view.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Balão de dica sobre uma tabela: título e mensagem de uma inconsistência, na janela sem borda que o recebe; um clique a fecha. */
public class PainelDicas extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Tipos de dica: a cor de fundo muda conforme o tipo. */
	public static final int TIPO_ERRO = 1;
	public static final int TIPO_ADVERTENCIA = 2;

	private final JDialog janelaPai;
	private final JLabel lblTitulo = new JLabel();
	private final JLabel lblMensagem = new JLabel();

	public PainelDicas(JDialog janelaPai) {
		super(new BorderLayout(4, 4));
		this.janelaPai = janelaPai;
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(4, 6, 4, 6)));
		lblTitulo.setFont(lblTitulo.getFont().deriveFont(java.awt.Font.BOLD));
		add(lblTitulo, BorderLayout.NORTH);
		add(lblMensagem, BorderLayout.CENTER);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click anywhere on the panel disposes the window it was given rather than
				// hiding it.
				PainelDicas.this.janelaPai.dispose();
			}
		});
	}

	/**
	 * Prepara a dica, com a largura máxima informada (em pixels), no tamanho que a janela que a recebe toma;
	 * essa janela a mostra na posição (x, y) da tela.
	 */
	public void mostrarPainelDicas(int tipo, String titulo, String mensagem, int x, int y, int larguraMaxima) {
		// Error tips get a pink background; every other type, TIPO_ADVERTENCIA included, gets
		// yellow.
		setBackground(tipo == TIPO_ERRO ? new Color(0xFFE0E0) : new Color(0xFFFFE0));
		lblTitulo.setText(titulo);
		// The div width makes the label wrap the text. Widths below 50 px become 50, so 20 gives
		// 50. A null message shows as empty.
		lblMensagem.setText("<html><div style='width:" + Math.max(larguraMaxima, 50) + "px'>"
				+ (mensagem == null ? "" : mensagem) + "</div></html>");
		// Sized after the text is set, so the size reflects the new content.
		setSize(getPreferredSize());
	}
}
