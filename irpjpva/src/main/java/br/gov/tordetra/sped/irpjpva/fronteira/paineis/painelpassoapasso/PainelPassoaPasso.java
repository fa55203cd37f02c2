package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.regra.exibicao.RegraExibicao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Painel que exibe os botões dos passos a serem tomados com a escrituração.
 */
public class PainelPassoaPasso extends JPanel {

	public static final String ID = "br.gov.tordetra.sped.contabil.pva.view.escrituracao.arvore.ViewEscrituracaoArvore";

	protected PainelEditorEscrituracao editorEscrituracao;

	/**
	 * Painel principal
	 */
	protected JPanel painelPrincipal;

	protected JButton linkDescricaoPasso;

	protected int qtdePassos;

	protected ActionListener ultimaActionAdicionadaAoLinkDescricao;

	/**
	 * Loaded through the class loader; a missing resource makes getResource return null.
	 */
	protected ImageIcon imagemPainelPrincipal = new ImageIcon(EnumPassosEscrituracao.class.getResource("/imagens/passoapasso/background/img_bg.png"));

	/**
	 * {@code Map} com os {@code PainelBotaoPasso} do painel.<br/>
	 * A chave do mapa é o valor referente ao passo associado ao botão.
	 */
	protected Map<Integer, PainelBotaoPasso> botoesPassos = new HashMap<Integer, PainelBotaoPasso>();

	protected int larguraPreferencial = 730;


	protected PainelFuncoes painelFuncoes;

	/**
	 * Construtor
	 * @param editorEscrituracao editor aberto na interface do sistema
	 */
	public PainelPassoaPasso(PainelEditorEscrituracao editorEscrituracao) {
		super();
		setBackground(new Color(217, 217, 216));
		this.editorEscrituracao = editorEscrituracao;
		setLayout(new GridBagLayout());

		painelPrincipal = new JPanel();
		painelPrincipal.setOpaque(false);
		// Null layout: every child is placed by hand with setBounds in
		// configurarPainelParaoPassoAtualDaEscrituracao, using fixed y values (240, 230) inside
		// the 560-high area.
		painelPrincipal.setLayout(null);
		painelPrincipal.setMinimumSize(new Dimension(larguraPreferencial, 560));
		painelPrincipal.setPreferredSize(new Dimension(larguraPreferencial, 560));
		GridBagConstraints gbc_painelPrincipal = new GridBagConstraints();
		gbc_painelPrincipal.insets = new Insets(5, 3, 0, 0);
		gbc_painelPrincipal.gridx = 0;
		gbc_painelPrincipal.gridy = 0;
		gbc_painelPrincipal.weightx = 1;
		gbc_painelPrincipal.weighty = 1;
		gbc_painelPrincipal.fill = GridBagConstraints.VERTICAL;
		gbc_painelPrincipal.anchor = GridBagConstraints.WEST;

		painelFuncoes = new PainelFuncoes(editorEscrituracao);

		painelFuncoes.getLinkBotaoCopia().setEnabled(RegraExibicao.habilitarItemCopiarBalanco(editorEscrituracao));

		// The same constraints object is used for both children at gridx 0, gridy 0, so
		// painelFuncoes and painelPrincipal share one cell and overlap; only the insets differ.
		add(painelFuncoes, gbc_painelPrincipal);
		gbc_painelPrincipal.insets = new Insets(0, 0, 0, 0);
		add(painelPrincipal, gbc_painelPrincipal);

		linkDescricaoPasso = new JButton();
		linkDescricaoPasso.setContentAreaFilled(false);
		linkDescricaoPasso.setBorder(BorderFactory.createEmptyBorder());
		painelPrincipal.add(linkDescricaoPasso);

		IPersistencia persistencia = editorEscrituracao.getControleEditarEscrituracao().getEdicaoEscrituracao().getPersistencia();

		int numeroPasso = 1;
		EnumPassosEscrituracao passo = null;
		PainelBotaoPasso botao = null;
		// Steps are numbered from 1 with no gaps; the first number for which getPasso returns null
		// ends the list, so later numbers are never asked for.
		while ((passo = EnumPassosEscrituracao.getPasso(numeroPasso,editorEscrituracao.getEntidadeDeArquivoImportado(),persistencia)) != null) {

			botao = criarBotaoPasso(numeroPasso, passo, editorEscrituracao.getEntidadeDeArquivoImportado());
			botoesPassos.put(numeroPasso, botao);
			numeroPasso++;
		}

		// The loop runs at least once only when step 1 exists; if getPasso returns null for step
		// 1, botao is still null here and this call throws.
		botao.exibirSeta(false);

		// Devido a variável numeroPasso começar valendo 1 e ter acréscimo de + 1
		// após a iteração, o numeroPasso no laço acima aumentará +1 
		// a mais que o normal. Então fazemos a subtração para compensar.
		qtdePassos = numeroPasso - 1;

		// configura a estrutura (passos e descrição do passo atual) do painel para o passo em que a escrituração está.
		configurarPainelParaoPassoAtualDaEscrituracao();
	}


	@Override
	protected void paintComponent(Graphics g) {
		// super.paintComponent fills the opaque panel with its background colour first, so the
		// background image is drawn over that fill; the children are painted after both.
		super.paintComponent(g);
		g.drawImage(imagemPainelPrincipal.getImage(), 0, 0, null);
	}

	/**
	 * Cria e adiciona um painel que é um botão de passo na tela. 
	 * @param numeroDoPasso número que identifica o passo associado ao botão.
	 * @param passo enumerado que define o passo referente ao botão
	 * @param escrituracao escrituracao aberta na interface do sistema
	 * @return painel de botão criado
	 */
	protected PainelBotaoPasso criarBotaoPasso(int numeroDoPasso, EnumPassosEscrituracao passo, Escrituracao escrituracao) {
		
		PainelBotaoPasso painelBotaoPasso = new PainelBotaoPasso(passo,numeroDoPasso,editorEscrituracao);
		painelPrincipal.add(painelBotaoPasso);

		return painelBotaoPasso;
	}

	protected void limparPainel() {
		painelPrincipal.removeAll();
		painelPrincipal.setOpaque(false);
		painelPrincipal.setLayout(null);
		painelPrincipal.repaint();
	}

	/**
	 * Configura o formato de visualização do painel para refletir o passo em que a escrituração está atualmente.
	 */
	public void configurarPainelParaoPassoAtualDaEscrituracao(){

		IPersistencia persistencia = editorEscrituracao.getControleEditarEscrituracao().getEdicaoEscrituracao().getPersistencia();
		Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
		int passoAtualDaEscrituracao = EnumPassosEscrituracao.getNumeroDoPassoDaEscrituracao(editorEscrituracao.getEntidadeDeArquivoImportado(),persistencia);

		int xAcumulado = -1;

		// se a escrituração estiver num estado final, apenas exibir a imagem correspondente ao estado
		// Ao fazer isso, não serão mostrados os botões de passos nem a descrição do passo atual.
		if(EnumPassosEscrituracao.isEscrituracaoEmEstadoFinal(escrituracao)){

			// limpa o painel e deixa no estado padrão
			limparPainel();

			JButton linkPassoFinal = new JButton();
			painelPrincipal.add(linkPassoFinal);
			linkPassoFinal.setContentAreaFilled(false);
			linkPassoFinal.setBorder(BorderFactory.createEmptyBorder());
			ImageIcon imagemDoEstadoDaEscrituracao = EnumPassosEscrituracao.getImagemCorrespondenteAoEstado(escrituracao);
			linkPassoFinal.setIcon(imagemDoEstadoDaEscrituracao);
			linkPassoFinal.setBounds(26, 230, imagemDoEstadoDaEscrituracao.getIconWidth(), imagemDoEstadoDaEscrituracao.getIconHeight());

		} else {

			// para cada um dos botões da tela
			for(int numeroDoPasso = 1; numeroDoPasso <= botoesPassos.size(); numeroDoPasso++){

				PainelBotaoPasso painelBotaoPasso = botoesPassos.get(numeroDoPasso);
				painelBotaoPasso.configurarBotao(passoAtualDaEscrituracao);

				// The start x is worked out once, on the first button, using button 1's width for
				// every step; this assumes all step buttons share one width.
				if(xAcumulado == -1){
					// Centres the row: with 730 width, 5 steps and 120-pixel buttons, the start is
					// (730 - 600) / 2 = 65. The 5-pixel gaps added below are not counted, so the
					// row sits slightly right of centre.
					xAcumulado = (larguraPreferencial - (qtdePassos * botoesPassos.get(1).getBounds().width))/2;
				}

				// se a escrituração estiver atualmente neste passo
				// exibir a imagem com a descrição do passo abaixo do botão
				if(numeroDoPasso == passoAtualDaEscrituracao){

					ImageIcon imagemBotaoDescricao = new ImageIcon(EnumPassosEscrituracao.class.getResource(painelBotaoPasso.getPasso().getCaminhoDaImagem()+"Descricao.png"));
					painelBotaoPasso.setBounds(xAcumulado, 240, painelBotaoPasso.getBounds().width, painelBotaoPasso.getBounds().height);
					Rectangle imgBounds = new Rectangle(imagemBotaoDescricao.getIconWidth(), imagemBotaoDescricao.getIconHeight());
					Rectangle botaoPassoBounds = painelBotaoPasso.getBotao().getBounds();
					// Centres the description image under the step button and then clamps it to
					// 0..larguraPreferencial. A 300-wide image over a 100-wide button at x = 50
					// gives 50 - 100 = -50, clamped to 0.
					int x = painelBotaoPasso.getBounds().x - ((imgBounds.width - botaoPassoBounds.width)/2);
					if(x < 0){
						x = 0;
					} else if ((x + imgBounds.width) > larguraPreferencial){
						x = larguraPreferencial - imgBounds.width;
					}
					// Placed 20 pixels above the button's bottom edge, so it overlaps the button.
					linkDescricaoPasso.setBounds(x, painelBotaoPasso.getBounds().y+painelBotaoPasso.getBounds().height-20, imgBounds.width, imgBounds.height);
					linkDescricaoPasso.setIcon(imagemBotaoDescricao);

					// Only one step action may be bound to the description link; the previous one
					// is removed first so repeated calls do not stack listeners.
					if(ultimaActionAdicionadaAoLinkDescricao != null){
						linkDescricaoPasso.removeActionListener(ultimaActionAdicionadaAoLinkDescricao);
					}

					ultimaActionAdicionadaAoLinkDescricao = painelBotaoPasso.getActionDoBotao();
					linkDescricaoPasso.addActionListener(ultimaActionAdicionadaAoLinkDescricao);
					linkDescricaoPasso.setCursor(new Cursor(Cursor.HAND_CURSOR));

				} else {
					painelBotaoPasso.setBounds(xAcumulado, 240, painelBotaoPasso.getBounds().width, painelBotaoPasso.getBounds().height);
				}

				xAcumulado = xAcumulado + 5 + painelBotaoPasso.getBounds().width;
			}
		}
	}

	public Map<Integer, PainelBotaoPasso> getBotoesPassos() {
		return botoesPassos;
	}
}
