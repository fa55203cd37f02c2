package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso;

import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;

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

/**
 * One button of the step bar, with the step image, its number and an arrow, placed by absolute
 * coordinates.
 */
public class PainelBotaoPasso extends JPanel {

	protected JButton linkBotaoPrincipal;

	protected JButton linkNumero;

	protected JButton linkSeta;

	protected ImageIcon imgSeta = new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/background/seta.png"));

	protected EnumPassosEscrituracao passo;

	protected int numeroDoPasso;

	protected PainelEditorEscrituracao editor;

	protected ActionListener action;

	protected String caminhoDaImagemDoBotao;

	protected String caminhoDaImagemDoNumero;

	public PainelBotaoPasso(EnumPassosEscrituracao passo, int numeroDoPasso, PainelEditorEscrituracao editor) {
		this.passo = passo;
		this.numeroDoPasso = numeroDoPasso;
		this.editor = editor;

		// A null layout means every child needs explicit setBounds; configurarBotao sets the
		// sizes.
		setLayout(null);

		try {
			if (passo.getAction() != null) {
				// The action is built by reflection; any failure becomes a system error exception.
				action = passo.getAction().getConstructor(PainelEditorEscrituracao.class).newInstance(editor);
			}
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

		linkBotaoPrincipal = instanciarBotaoTransparente();
		add(linkBotaoPrincipal);

		linkNumero = instanciarBotaoTransparente();
		linkNumero.setBounds(7, 31, 17, 28);
		add(linkNumero);

		linkSeta = instanciarBotaoTransparente();
		linkSeta.setIcon(imgSeta);
		add(linkSeta);
	}

	protected JButton instanciarBotaoTransparente() {
		JButton btn = new JButton();
		btn.setContentAreaFilled(false);
		btn.setBorder(BorderFactory.createEmptyBorder());
		return btn;
	}

	private MouseListener buttonMouseListener = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof JButton) {
				JButton button = ((JButton) component);
				button.setBorderPainted(true);
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			Component component = e.getComponent();
			if (component instanceof JButton) {
				JButton button = ((JButton) component);
				button.setBorderPainted(false);
			}
		}

	};

	/**
	 * Current step gets the "Selecionado" image; later steps "Ativo", earlier steps "Inativo". The
	 * number image follows, so later steps show e.g. num4Ativo.png.
	 */
	public void configurarBotao(int numeroPassoAtualDaEscrituracao) {
		String caminhoDaImagemDoBotao;
		if (numeroDoPasso == numeroPassoAtualDaEscrituracao) {
			caminhoDaImagemDoBotao = passo.getCaminhoDaImagem() + "Selecionado.png";
		} else {
			caminhoDaImagemDoBotao = passo.getCaminhoDaImagem() + (numeroDoPasso >= numeroPassoAtualDaEscrituracao ? "Ativo" : "Inativo") + ".png";
		}
		ImageIcon imgPasso = new ImageIcon(EnumPassosEscrituracao.class.getResource(caminhoDaImagemDoBotao));

		String nomeImagemNumero = "num" + numeroDoPasso + (caminhoDaImagemDoBotao.contains("Inativo") ? "Inativo" : "Ativo") + ".png";
		ImageIcon imgNumeroPasso = new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/numeros/" + nomeImagemNumero));

		// Width is image plus arrow with 5 pixels of padding after each.
		int larguraBotao = imgPasso.getIconWidth() + 5 + imgSeta.getIconWidth() + 5;
		// Definimos a altura maxima do botão depois de configurar todos os seus componentes.
		int alturaBotao = -1;

		if (numeroDoPasso == numeroPassoAtualDaEscrituracao) {
			// se for o passo atual
			Rectangle imagemBounds = new Rectangle(new Dimension(imgPasso.getIconWidth() + 4, imgPasso.getIconHeight() + 8));

			// Agora configuramos a posição da seta (linkSeta).
			linkSeta.setBounds(80, 61, imgSeta.getIconWidth(), imgSeta.getIconHeight());
			Rectangle setaBounds = linkSeta.getBounds();

			// Configuramos a posição do botão principal dinamicamente com base no seu tamanho em relação ao tamanho
			// da imagem de destaque que queremos exibir.
			Rectangle botaoPrincipalBounds = linkBotaoPrincipal.getBounds();
			int x = botaoPrincipalBounds.x;
			// Centres the highlight image vertically on the arrow: with an image 58 high and an
			// arrow 20 high, y = 61 - 19 = 42.
			int y = setaBounds.y - (imagemBounds.height - setaBounds.height) / 2;
			int width = imagemBounds.width;
			int height = imagemBounds.height;
			linkBotaoPrincipal.setBounds(x, y, width, height);

			// Calculamos a altura do botao com base na altura da imagem de destaque (imagemBounds) e na posição do botão principal.
			alturaBotao = y + height - 4;

		} else {
			// se não for o passo atual
			int x = imgPasso.getIconWidth() < 70 ? 70 - imgPasso.getIconWidth() : 0;

			// Agora verificamos se temos que fazer uma correção de posição para garantir que todos os botões não ativos 
			// tenham a mesma distancia em relação a seta.
			larguraBotao += x;

			// Configuramos a posição do botão principal e da seta.
			linkBotaoPrincipal.setBounds(x, 41, imgPasso.getIconWidth() + 5 , imgPasso.getIconHeight());
			linkSeta.setBounds(80, 61, imgSeta.getIconWidth(), imgSeta.getIconHeight());

			// Definimos a altura do botão o tamanho do botão principal (imgPasso) e a sua posição
			alturaBotao = linkBotaoPrincipal.getBounds().y + linkBotaoPrincipal.getBounds().height;
		}

		// finalmente configuramos a dimensão do botão
		this.setBounds(0, 0, larguraBotao, alturaBotao);

		// Agora configuramos a imagem do botão principal (linkBotaoPrincipal).
		linkBotaoPrincipal.setIcon(imgPasso);

		// Agora configuramos o número correspondente ao passo
		if (numeroDoPasso == numeroPassoAtualDaEscrituracao) {
			// The current step shows no separate number, as its highlighted image is used instead.
			linkNumero.setIcon(null);

		} else {
			linkNumero.setIcon(imgNumeroPasso);
		}

		// Configuramos a ação do botão.
		if (action != null) {
			// Listener and mouse effect are added or removed on every call, since the current step
			// changes; any earlier registration is removed first so they are never registered twice.
			if (numeroDoPasso == numeroPassoAtualDaEscrituracao) {
				linkBotaoPrincipal.removeActionListener(action);
				linkBotaoPrincipal.addActionListener(action);

			} else {
				linkBotaoPrincipal.removeActionListener(action);

			}
		}

		if (numeroDoPasso == numeroPassoAtualDaEscrituracao) {
			//= Se é o passo atual -> Adiciona mouseListener e efeito de mouse over.			
			linkBotaoPrincipal.removeMouseListener(buttonMouseListener);
			linkBotaoPrincipal.addMouseListener(buttonMouseListener);
			linkBotaoPrincipal.setBorder(BorderFactory.createLineBorder(new Color(220, 143, 63), 2));
			// The border is set but hidden until mouseEntered paints it.
			linkBotaoPrincipal.setBorderPainted(false); // não será exibida enquanto não houver o mouseOver.

		} else {
			linkBotaoPrincipal.removeMouseListener(buttonMouseListener);
			linkBotaoPrincipal.setBorder(BorderFactory.createEmptyBorder());
		}

		linkBotaoPrincipal.setCursor(numeroDoPasso == numeroPassoAtualDaEscrituracao ? new Cursor(Cursor.HAND_CURSOR) : new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public EnumPassosEscrituracao getPasso() {
		return passo;
	}

	public void exibirSeta(boolean exibir) {
		this.linkSeta.setVisible(exibir);
	}
	
	public JButton getBotao() {
		return linkBotaoPrincipal;
	}
	
	public ActionListener getActionDoBotao() {
		return action;
	}

}
