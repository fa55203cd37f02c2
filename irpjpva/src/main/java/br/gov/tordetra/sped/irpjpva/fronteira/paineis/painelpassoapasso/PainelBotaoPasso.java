/*
 * Draws one workflow step as two borderless buttons, the step image and an arrow to its right,
 * placed at absolute coordinates. The constructor builds the step's action. configurarBotao
 * receives the escrituração's current step number, picks the image variant, lays out both buttons
 * and sizes the panel. It attaches the action and hover effect only on the current step and
 * removes each listener before adding it, so repeated calls are harmless.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class PainelBotaoPasso extends JPanel {
	
	protected JButton linkBotaoPrincipal;
	protected JButton linkSeta;
	protected ImageIcon imgSeta = new ImageIcon(EnumPassosEscrituracao.class
			.getResource("/imagens/passoapasso/background/seta.png"));
	protected EnumPassosEscrituracao passo;
	protected int numeroDoPasso;
	protected PainelEditorEscrituracao editor;
	protected ActionListener action;

	protected String caminhoDaImagemDoBotao;
	protected String caminhoDaImagemDoNumero;

	public PainelBotaoPasso(EnumPassosEscrituracao passo, int numeroDoPasso, PainelEditorEscrituracao editor) {
		super();
		this.passo = passo;
		this.numeroDoPasso = numeroDoPasso;
		this.editor = editor;
		// With a null layout nothing is sized automatically, so both buttons stay at zero size
		// until configurarBotao sets their bounds.
		setLayout(null);
		try {
			if (passo.getAction() != null) {
				// The action class needs a public constructor taking PainelEditorEscrituracao and
				// must implement ActionListener; any reflective or cast failure becomes a system
				// error.
				this.action = (ActionListener) passo.getAction().getConstructor(PainelEditorEscrituracao.class).newInstance(editor);
			}
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

		linkBotaoPrincipal = instanciarBotaoTransparente();
		add(linkBotaoPrincipal);

		linkSeta = instanciarBotaoTransparente();
		linkSeta.setIcon(imgSeta);
		add(linkSeta);
	}

	protected JButton instanciarBotaoTransparente(){
		JButton btn = new JButton();
		btn.setContentAreaFilled(false);
		btn.setBorder(BorderFactory.createEmptyBorder());
		return btn;
	}


	/**
	 * Adiciona o efeito do botão.
	 */
	private MouseListener buttonMouseListener = new MouseAdapter(){
		// Toggles only whether the button's current border is painted; the orange border is set
		// only on the current step's button.
		public void mouseEntered(MouseEvent e){
			Component component = e.getComponent();
			if (component instanceof JButton){
				JButton button = (JButton) component;
				button.setBorderPainted(true);
			}
		}

		public void mouseExited(MouseEvent e){
			Component component = e.getComponent();
			if (component instanceof JButton){
				JButton button = (JButton) component;
				button.setBorderPainted(false);
			}			       
		}
	};

	public void configurarBotao(int numeroPassoAtualDaEscrituracao) {

		// Steps at or after the current one count as enabled: with current step 3, steps 1 and 2
		// use "Inativo", step 3 uses "Selecionado", and steps 4 and 5 use "Ativo".
		boolean habilitado = (this.numeroDoPasso >= numeroPassoAtualDaEscrituracao);

		ImageIcon imgPasso = null;

		int alturaBotao = -1;
		int larguraBotao = -1;

		// Se o passo for o mesmo da escrituração, deve-se exibir a imagem alusiva ao 'passo atual da escrituração'
		if (this.numeroDoPasso == numeroPassoAtualDaEscrituracao) {
			String caminhoDaImagemDoBotao = this.passo.getCaminhoDaImagem() + "Selecionado.png";
			imgPasso = new ImageIcon(EnumPassosEscrituracao.class.getResource(caminhoDaImagemDoBotao));
			larguraBotao = imgPasso.getIconWidth() + 5 + imgSeta.getIconWidth() + 5; 

			// -- Especificamente nessa seção de código, deve-se 'centralizar' a imagem que será exibida na tela, no botão principal
			Rectangle imagemBounds = new Rectangle(new Dimension(imgPasso.getIconWidth(), imgPasso.getIconHeight()));

			linkSeta.setBounds(80, 55, imgSeta.getIconWidth(), imgSeta.getIconHeight());

			Rectangle setaBounds = this.linkSeta.getBounds();
			Rectangle botaoPrincipalBounds = this.linkBotaoPrincipal.getBounds();
			int x = botaoPrincipalBounds.x;
			// Centers the image on the arrow's row. With the arrow 20 high at y 55 and an image
			// 100 high, y is 55 - 40 = 15, the button goes to y 35 and the panel height becomes
			// 155. x keeps the button's previous value, which is 0 on the first call.
			int y = (setaBounds.y - (imagemBounds.height - setaBounds.height) / 2);
			int width = imagemBounds.width;
			int height = imagemBounds.height;
			linkBotaoPrincipal.setBounds(x, y + 20, width, height);

			alturaBotao = y + height + 40;

			if (action != null) {

				if (action instanceof MenuAction) {
					((MenuAction) action).setEnabled(true);
				}

				// Any earlier registration is removed first, so configuring the current step again
				// never registers the listener twice.
				linkBotaoPrincipal.removeActionListener(action);
				linkBotaoPrincipal.addActionListener(action);
			}

			// The orange border is painted only while the mouse is over the button, and removing
			// the listener first keeps repeated calls from stacking it.
			linkBotaoPrincipal.removeMouseListener(buttonMouseListener);
			linkBotaoPrincipal.addMouseListener(buttonMouseListener);
			linkBotaoPrincipal.setBorder(BorderFactory.createLineBorder(new Color(0xDB944B), 3));
			linkBotaoPrincipal.setBorderPainted(false);

			linkBotaoPrincipal.setCursor(new Cursor(Cursor.HAND_CURSOR));

		} else {
			String caminhoDaImagemDoBotao = this.passo.getCaminhoDaImagem() + (habilitado ? "Ativo" : "Inativo") + ".png";
			imgPasso = new ImageIcon(EnumPassosEscrituracao.class.getResource(caminhoDaImagemDoBotao));
			larguraBotao = imgPasso.getIconWidth() + 5 + imgSeta.getIconWidth() + 5; 

			// Images narrower than 70 move right so their right edge lands at 70, before the arrow
			// at 80; a 50-wide image gets x 20 and a panel 20 pixels wider.
			int x = (imgPasso.getIconWidth() < 70 ? 70 - imgPasso.getIconWidth() : 0);
			larguraBotao += x;

			linkBotaoPrincipal.setBounds(x, 41, imgPasso.getIconWidth() + 5, imgPasso.getIconHeight());

			this.linkSeta.setBounds(80, 55, imgSeta.getIconWidth(), imgSeta.getIconHeight());

			alturaBotao = linkBotaoPrincipal.getBounds().y + linkBotaoPrincipal.getBounds().height;

			// The action stays enabled but is detached, so clicking a non-current step does
			// nothing.
			if (action != null) {			
				if (action instanceof MenuAction) {
					((MenuAction) action).setEnabled(true);
				}

				linkBotaoPrincipal.removeActionListener(action);
			}

			linkBotaoPrincipal.removeMouseListener(buttonMouseListener);
			linkBotaoPrincipal.setBorder(BorderFactory.createEmptyBorder());

			linkBotaoPrincipal.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		this.setBounds(0, 0, larguraBotao, alturaBotao);
		linkBotaoPrincipal.setIcon(imgPasso);
	}
	
	public EnumPassosEscrituracao getPasso(){
		return this.passo;
	}

	public void exibirSeta(boolean exibir) {
		this.linkSeta.setVisible(exibir);
	}

	public JButton getBotao() {		
		return this.linkBotaoPrincipal;
	}

	/**
	 * Null for a step without an action class, such as the import step.
	 */
	public ActionListener getActionDoBotao() {
		return this.action;
	}
}
