package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabil.pva.nucleo.controle.requerimento.gerenciar.IInteracaoGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Esta classe é a parente de todas os "Gerenciadores de Requerimentos", ou
 * seja, as classes que permitem ao usuário coletar informações e, a partir
 * delas, gerar um requerimento.
 *
 * Esta classe:
 * <ul>
 * <li>É o painel principal de um determinado tipo de requerimento</li>
 * <li>Desenha o botão 'Avançar'.</li>
 * </ul>
 */
public abstract class CmpGerenciarRequerimentoBase extends JPanel implements IInteracaoGerenciarRequerimento {

	private static final long serialVersionUID = -3979475814254190841L;
	protected Escrituracao escrituracao;
	private PainelEditorEscrituracao editorEscrituracao;
	private JLabel lblTituloPainelRequerimento;
    /**
     * Local and date inputs that every requirement shares. Their fields feed getLocal and getData.
     */
    private SecaoLocalData cmdLocalData;
    private IControleAbrirRequerimento iControleAbrirRequerimento;
    /**
     * Stays false when the state cannot be read from the NIRE table.
     */
    protected boolean isEscrituracaoDeMG;
    private Image bkgImg;

	public CmpGerenciarRequerimentoBase(JPanel pnlPrincipal, int style, IControleAbrirRequerimento iControleAbrirRequerimento, PainelEditorEscrituracao editorEscrituracao) {
		super(new MigLayout("fillx, filly"));
		this.editorEscrituracao = editorEscrituracao;
		this.iControleAbrirRequerimento = iControleAbrirRequerimento;
		this.escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();

		// A failed state lookup is reported but does not stop the panel from being built.
		try {
			this.isEscrituracaoDeMG = ControleEscrituracao.getSingleton().obterSiglaUFDeNire(escrituracao.getNire()).equalsIgnoreCase("MG");
		} catch (ExcecaoLeituraTabelaExterna e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(), e);
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		// Runs before the panel is assembled, so the fixed size set there applies to the panel that
		// the components added afterwards fill through its MigLayout.
		loadBackgroundImage();
		montarJanelaRequerimentoBase();
	}

	private void montarJanelaRequerimentoBase() {
		final JPanel pnlPrincipal = UtilLayout.createJPanel();
		add(pnlPrincipal, "wrap");
		this.lblTituloPainelRequerimento = new JLabel("Preparar Requerimento de XPTO de Livro Digital");
		UtilLayout.formatTitle(this.lblTituloPainelRequerimento);
		pnlPrincipal.add(this.lblTituloPainelRequerimento, "wrap");

		final JLabel lblPreenchaOsDados = new JLabel("Preencha os dados do requerimento e pressione ");
		pnlPrincipal.add(lblPreenchaOsDados, "split");
		final JButton btnAvancar = new JButton("Avançar");
		pnlPrincipal.add(btnAvancar, "wrap");
		btnAvancar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				botaoAvancarClick();
			}
		});

		// Subclass sections go inside this scrollable area, between the bookkeeping data and the
		// local/date section.
		JPanel cmpDentroScrollable = UtilLayout.createJPanel("fill");
		cmpDentroScrollable.setOpaque(false);
		JScrollPane scrolledComposite = new JScrollPane(cmpDentroScrollable);
		scrolledComposite.setOpaque(false);
		scrolledComposite.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrolledComposite.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pnlPrincipal.setOpaque(false);
		pnlPrincipal.add(scrolledComposite, "wrap, gaptop 30");

		SecaoDadosEscrituracao cmpDadosEscrituracao = new SecaoDadosEscrituracao(escrituracao);
		cmpDentroScrollable.add(cmpDadosEscrituracao, "span, growx");
		// Subclasses place their own fields here. This runs from the constructor, before subclass
		// fields are initialized.
		this.desenharPainelIntermediario(cmpDentroScrollable);
		this.cmdLocalData = new SecaoLocalData();
		cmpDentroScrollable.add(this.cmdLocalData,"span, growx");

		// Called last, after the title label exists, so subclasses can change its text.
		setTituloPainelRequerimento();
	}

	/**
	 * A requirement is generated and shown only when the subclass validation passes. Otherwise
	 * only a warning is shown.
	 */
	private void botaoAvancarClick() {
		if (isCamposPreenchidosCorretamente()) {
			gerarRequerimento(this, escrituracao);
			iControleAbrirRequerimento.visualizarRequerimento(editorEscrituracao);
		} else {
			exibirMensagemCamposPreenchidosIncorretamente();
		}
	}

	private void exibirMensagemCamposPreenchidosIncorretamente() {
		ExibirMensagem.obterUnicaInstancia().exibirMensagem("Existem campos não preenchidos ou preenchidos incorretamente.", "Aviso", 1);
	}

	/**
	 *
	 * Método a ser implementado pelas classes filhas para:
	 * - desenhar o painel intermediário (aprox. a área ficará pro meio da janela)
	 *
	 * @param pnlPrincipal Card responsável por empacotar os demais componentes do require
	 */
	protected abstract void desenharPainelIntermediario(final JPanel pnlPrincipal);

	/**
	 *
	 * Método a ser implementado pelas classes filhas para:
	 * - gerar o requerimento.
	 *
	 * @param painelDeInteracao Este objeto. Deve ser passado para o objeto que irá tratar a digitação dos dados do requerimento.
	 * @param escrituracao Escrituração na qual os dados serão obtidos.
	 */
	protected abstract void gerarRequerimento(IInteracaoGerenciarRequerimento painelDeInteracao, Escrituracao escrituracao);

	/**
	 * Método utilizado na tela principal do requerimento de XPTO de LD.
	 * Esse método é utilizado pelos requerimentos, para mostrar o tipo
	 * de requerimento que deve ser gerado.
	 *
	 */
	protected abstract void setTituloPainelRequerimento();

	/**
	 * Método que realiza as validações necessárias.
	 * Exemplo: Verifica se os campos obrigatórios foram preenchidos e exibe mensagem de erro quando necessário.
	 * @return true se os campos estão corretamente preenchidos.
	 */
	protected abstract boolean isCamposPreenchidosCorretamente();

	public JLabel getLblTituloPainelRequerimento() {
		return lblTituloPainelRequerimento;
	}

	/**
	 *
	 * Verifica se os campos local e data estão corretamente preenchidos.
	 *
	 * @return true se local e data estão corretamente preenchidos; false em caso de erros.
	 */
	public boolean isLocalEDataPreenchidosCorretamente() {
		// Both checks always run, so each label turns red or black even when the other field has
		// already failed.
		boolean isDataOK, isLocalOk;

		// Blank text counts as missing. Whitespace-only text is not empty and passes.
		if (this.getLocal().isEmpty()) {
			this.cmdLocalData.getLblLocal().setForeground(Color.RED);
			isLocalOk = false;
		} else {
			this.cmdLocalData.getLblLocal().setForeground(Color.BLACK);
			isLocalOk = true;
		}

		if (Formatador.isDataValida(this.getData())) {
			this.cmdLocalData.getLblData().setForeground(Color.BLACK);
			isDataOK = true;
		} else {
			this.cmdLocalData.getLblData().setForeground(Color.RED);
			isDataOK = false;
		}

		return isDataOK && isLocalOk;
	}

	@Override
	public String getLocal() {
		return this.cmdLocalData.getTxtLocal().getText();
	}

	@Override
	public String getData() {
		return this.cmdLocalData.getTxtData().getText();
	}

	/**
	 * Sets the panel's preferred, minimum, maximum and current size to the image dimensions, so
	 * the panel keeps the image's size.
	 */
	public void loadBackgroundImage() {
		URL image_resource = CmpGerenciarRequerimentoBase.class.getResource("/imagens/passoapasso/background/bkg_tela_requerimento.png");
		this.bkgImg = new ImageIcon(image_resource).getImage();
		// ImageIcon loads the image before returning, so the width and height here are real values
		// rather than -1.
		Dimension size = new Dimension(this.bkgImg.getWidth(null), this.bkgImg.getHeight(null));
		this.setPreferredSize(size);
		this.setMinimumSize(size);
		this.setMaximumSize(size);
		this.setSize(size);
	}

	@Override
	public void paintComponent(Graphics g) {
		g.drawImage(this.bkgImg, 0, 0, null);
	}
}
