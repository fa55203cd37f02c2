package br.gov.tordetra.comum.fronteira.comum.menu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Barra de menu horizontal: um botão por item, da esquerda para a direita. Um item com
 * {@link IControleCriarSubMenu} pede, a cada clique, um menu suspenso novo e o mostra abaixo do
 * botão; um item com ActionListener executa a ação.
 */
public class MenuBar extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final Color COR_FONTE = new Color(251, 237, 208);
	static final Color COR_FUNDO = new Color(218, 137, 53);

	/** Coluna reservada ao espaço vazio à direita dos botões. */
	private static final int COLUNA_ESPACO = 100;

	private int qtdeItensMenu;

	private final MouseAdapter realce = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover inverts the colors: the background becomes COR_FONTE and the text COR_FUNDO.
			trocarCores(e.getComponent(), COR_FONTE, COR_FUNDO);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			trocarCores(e.getComponent(), COR_FUNDO, COR_FONTE);
		}
	};

	public MenuBar() {
		super(new GridBagLayout());
		setBackground(COR_FUNDO);
		setOpaque(true);
		// This changes the look-and-feel defaults for menu items created afterwards across the
		// application, not just in this bar.
		UIManager.getLookAndFeelDefaults().put("MenuItem.selectionBackground", COR_FONTE);
		UIManager.getLookAndFeelDefaults().put("MenuItem.selectionForeground", COR_FUNDO);

		GridBagConstraints espaco = new GridBagConstraints();
		// Column 100 keeps the filler to the right of the buttons, which take columns 0, 1, 2 and
		// so on; the 101st item would share its column.
		espaco.gridx = COLUNA_ESPACO;
		espaco.gridy = 0;
		// Only the filler has weightx, so it takes all extra width and the buttons stay packed at
		// the left.
		espaco.weightx = 1.0;
		espaco.fill = GridBagConstraints.BOTH;
		JPanel vazio = new JPanel();
		vazio.setOpaque(false);
		add(vazio, espaco);
	}

	/** Acrescenta um botão que abre o menu suspenso criado pelo controle a cada clique. */
	public void adicionarItemMenu(String nome, final IControleCriarSubMenu controleSubMenu) {
		final JButton botao = criarBotao(nome + " \u25BE");
		botao.addActionListener(e -> {
			MenuPopUp menu = controleSubMenu.criarSubMenu();
			if (menu != null) {
				// Shown one pixel below the button's bottom edge, aligned to its left side.
				menu.show(botao, 0, botao.getHeight() + 1);
			}
		});
		adicionarBotao(botao);
	}

	/** Acrescenta um botão sem submenu, que executa a ação. */
	public void adicionarItemMenu(String nome, ActionListener acao) {
		JButton botao = criarBotao(nome);
		botao.addActionListener(acao);
		adicionarBotao(botao);
	}

	private JButton criarBotao(String texto) {
		JButton botao = new JButton(texto);
		botao.setFont(new Font("Tahoma", Font.BOLD, 11));
		botao.setForeground(COR_FONTE);
		botao.setBackground(COR_FUNDO);
		botao.setHorizontalTextPosition(SwingConstants.LEFT);
		botao.setContentAreaFilled(false);
		botao.setOpaque(true);
		botao.setFocusPainted(false);
		botao.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(COR_FUNDO),
				BorderFactory.createEmptyBorder(5, 1, 5, 1)));
		botao.addMouseListener(realce);
		return botao;
	}

	private void adicionarBotao(JButton botao) {
		GridBagConstraints gbc = new GridBagConstraints();
		// Each button takes the next column, in call order.
		gbc.gridx = qtdeItensMenu++;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 7, 0, 0);
		add(botao, gbc);
		revalidate();
	}

	private static void trocarCores(Component c, Color fundo, Color fonte) {
		if (c instanceof JButton) {
			c.setBackground(fundo);
			c.setForeground(fonte);
		}
	}
}
