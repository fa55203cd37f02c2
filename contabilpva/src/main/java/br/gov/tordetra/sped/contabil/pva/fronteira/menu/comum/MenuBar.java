/*
 * Draws a horizontal menu bar of flat, colored buttons laid out in a single GridBagLayout row.
 * Each adicionarItemMenu call appends a button at the next column counted by qtdeItensMenu. A
 * button either opens a freshly built MenuPopUp below itself or runs a plain ActionListener. One
 * shared mouse listener swaps foreground and background on hover, and constructing the bar also
 * changes the look-and-feel selection colors for menu items application-wide.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class MenuBar extends JPanel {

	
	public static final Color COR_FONTE      = new Color(251, 237, 208);
	private static final Color COR_FUNDO = new Color(218, 137, 53);
	private static final Color COR_FUNDO_MOUSE = new Color(251, 237, 208);
	private static final Color COR_FONTE_MOUSE = new Color(218, 137, 53);	
	/**
	 * Next free grid column; it starts at 0 and grows by one for each added button.
	 */
	protected int qtdeItensMenu;	
	
	public MenuBar() {
		
		setBackground(COR_FUNDO);
		setOpaque(true);
		GridBagLayout gbl_panelBotoesComuns = new GridBagLayout();
		setLayout(gbl_panelBotoesComuns);
		
		// These defaults are global, so once a MenuBar is built the selection colors apply to
		// every menu item in the application, not only those under this bar.
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		defaults.put("MenuItem.selectionBackground", COR_FUNDO_MOUSE);
		defaults.put("MenuItem.selectionForeground", COR_FONTE_MOUSE);
		
		// painel vazio que ocupa o espaco restante a direita dos itens
		GridBagConstraints gbc_itemvazio = new GridBagConstraints();
		gbc_itemvazio.insets = new Insets(0, 7, 7, 0);
		// The filler sits at column 20 and takes all extra width, so buttons at columns 0 to 19
		// are packed to its left.
		gbc_itemvazio.gridx = 20;
		gbc_itemvazio.gridy = 0;
		gbc_itemvazio.weightx = 1.0;
		gbc_itemvazio.fill = GridBagConstraints.BOTH;
		this.add(new JPanel(), gbc_itemvazio);

	}
		
	public void adicionarItemMenu(String nome, final IControleCriarSubMenu controleSubmenu){


		final JButton btnItemMenu = criarBotaoMenu(nome, true);

		btnItemMenu.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// A new popup is built on each click, so its items reflect the controller's state
				// at that moment; it opens one pixel below the button's bottom edge.
				MenuPopUp submenu = controleSubmenu.criarSubMenu();
				submenu.show(btnItemMenu, 0, btnItemMenu.getHeight() + 1);
				// Keeps the button highlighted while the popup is open; the shared mouseExited
				// handler restores the bar colors when the pointer leaves.
				btnItemMenu.setBackground(COR_FONTE);
			}
		});

		GridBagConstraints gbc_btnItemMenu = new GridBagConstraints();
		gbc_btnItemMenu.insets = new Insets(0, 7, 0, 0);
		gbc_btnItemMenu.gridx = qtdeItensMenu;
		// The column is read before the counter grows, so the first button lands at column 0 and
		// the second at column 1.
		qtdeItensMenu++;
		gbc_btnItemMenu.gridy = 0;
		gbc_btnItemMenu.anchor = GridBagConstraints.WEST;
		add(btnItemMenu, gbc_btnItemMenu);
	}

	/**
	 * Unlike the submenu variant, this sets no arrow icon and no WEST anchor, and clicks go
	 * straight to the given listener.
	 */
	public void adicionarItemMenu(String nome, ActionListener action){
		final JButton btnItemMenu = criarBotaoMenu(nome, false);

		btnItemMenu.addActionListener(action);
		
		GridBagConstraints gbc_btnItemMenu = new GridBagConstraints();
		gbc_btnItemMenu.insets = new Insets(0, 7, 0, 0);
		gbc_btnItemMenu.gridx = qtdeItensMenu;
		qtdeItensMenu++;
		gbc_btnItemMenu.gridy = 0;
		add(btnItemMenu, gbc_btnItemMenu);
	}

	/**
	 * Content-area filling is off but the button is opaque, so only the background color set by
	 * the hover listener and the popup click is painted behind the text.
	 */
	protected JButton criarBotaoMenu(String nome, boolean contemSubmenu) {
		final JButton btnItemMenu = new JButton(nome);
		btnItemMenu.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnItemMenu.setForeground(COR_FONTE);
		// Text sits left of the icon, so the submenu arrow shows on the right.
		btnItemMenu.setHorizontalTextPosition(SwingConstants.LEFT);
		if (contemSubmenu) {
			btnItemMenu.setIcon(new ImageIcon(MenuBar.class.getResource("/imagens/passoapasso/seta_menu/seta.png")));
		}
		btnItemMenu.setContentAreaFilled(false);

		// The line border uses the bar's background color, so it blends into the bar; the empty
		// margin adds 5 pixels above and below and 1 at each side.
		Border line = BorderFactory.createLineBorder(COR_FUNDO);
    	Border margin = BorderFactory.createEmptyBorder(5,1,5,1);
    	Border compound = BorderFactory.createCompoundBorder(line, margin);
		btnItemMenu.setBorder(compound);
		btnItemMenu.addMouseListener(buttonMouseListener);
		btnItemMenu.setBorderPainted(true);
		btnItemMenu.setOpaque(true);

		return btnItemMenu;
	}

	/**
	 * An instance initializer runs before the constructor body, so this exists before any button
	 * is made. All buttons share it, and it acts only on JButton sources.
	 */
	private final MouseListener buttonMouseListener = new MouseAdapter() {
	    public void mouseEntered(MouseEvent e) {
	        Component component = e.getComponent();
	        if (component instanceof JButton) {
	            JButton button = (JButton) component;
	            button.setBackground(COR_FONTE);
	            button.setForeground(COR_FUNDO);
	        }
	    }
	    public void mouseExited(MouseEvent e) {
	        Component component = e.getComponent();
	        if (component instanceof JButton) {
	            JButton button = (JButton) component;
	            button.setBackground(COR_FUNDO);
	            button.setForeground(COR_FONTE);
	        }
	    }
	};

}
