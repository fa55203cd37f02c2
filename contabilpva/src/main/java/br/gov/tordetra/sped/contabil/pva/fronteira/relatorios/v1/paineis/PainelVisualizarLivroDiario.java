/*
 * Swing panel where the user picks a date range and an optional entry number, then generates and
 * shows the Diário report for the imported bookkeeping file. The date editors are built lazily
 * from the controller's imported-file start and end dates. They carry validators for blank
 * filters, date format, the bookkeeping period and start-not-after-end order. Pressing Visualizar,
 * by click or Enter, validates the fields and builds a ParametroPesquisaLivrosBalancete, then asks
 * the controller for the report and counts its records inside a wait dialog. It then either warns
 * that there is no data or shows the report and collapses the filter area. The controller must be
 * set before initialize runs, because building the date fields reads its imported entity.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.Data;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class PainelVisualizarLivroDiario extends PainelRelatorioPrincipal {

	/**
	 * Shown by ValidadorLancamentoNulo when the start date, end date and entry number are all
	 * blank.
	 */
	public static final String MENSAGEM_CAMPO_NAO_PREENCHIDO = "Este campo deve ser preenchido";

	protected JPanel pnlTxtData = null;
	protected PainelRodape pnlRodape = null;

	private JEditData txtDiaInicio = null;
	private JEditData txtDiaFim = null;

	protected JLabel lblDataInicial = null;
	protected JLabel lblDataFinal = null;
	protected JButton btnVisualizar = null;

	private JEditAlfa txtNumeroLancamento = null;

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the imported file's start and end dates and generates the report; transient, so
	 * serializing the panel skips it.
	 */
	private transient IControleGerarRelatorios controleGerarRelatorio;

	/**
	 * Title for the progress dialog, read once from the Diário entry of the title enum.
	 */
	private static final String TITULO = EnumRelatoriosTitulosExibidoV1.DIARIO.getTitulo();

	/**
	 * This is the default constructor
	 */
	public PainelVisualizarLivroDiario() {
		super();
		initialize();
	}
	/**
	 * The controller is stored before initialize, since initialize builds the date fields and
	 * those call getEntidadeDeArquivoImportado on it.
	 */
	public PainelVisualizarLivroDiario(IControleGerarRelatorios controleGerarRelatorio){
		this.controleGerarRelatorio = controleGerarRelatorio;
		initialize();
	}


	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Filter fields go in the split pane's top half and the report area in the bottom;
		// limparPainel then empties the report area so the panel opens without a report.
		getJSplitPane().setTopComponent(getPnlTxtData());
		getJSplitPane().setBottomComponent(getPnlRelatorio());

		limparPainel();
	}


	private JButton getBtnVisualizar() {
		if (btnVisualizar == null) {
			btnVisualizar = new JButton();
			btnVisualizar.setText("Visualizar");
			// The action listener and the Enter handler below both call btnVisualizarClick, so the
			// same validation and generation path runs either way.
			btnVisualizar.addActionListener(e -> btnVisualizarClick());
			btnVisualizar.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent keyEvent) {

					if (keyEvent.getKeyChar() == '\n')
						btnVisualizarClick();
				}
			});
		}
		return btnVisualizar;
	}

	/**
	 * This method initializes the pnlTxtData
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlTxtData() {
		// Builds a three-column grid: row 0 holds the start-date label and editor, row 1 the
		// end-date label and editor, and row 2 the entry-number label, its editor and the
		// Visualizar button in column 2. Only the editors get weightx 1.0, so extra width goes to
		// them.
		if (pnlTxtData == null) {
			GridBagConstraints contraintsTxtNumeroLancamento = new GridBagConstraints();
			contraintsTxtNumeroLancamento.gridx = 1;
			contraintsTxtNumeroLancamento.fill = GridBagConstraints.HORIZONTAL;
			contraintsTxtNumeroLancamento.insets = new Insets(5, 5, 5, 5);
			contraintsTxtNumeroLancamento.weightx = 1.0D;
			contraintsTxtNumeroLancamento.gridy = 2;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			JLabel lblNumeroLancamento = new JLabel();
			lblNumeroLancamento.setText("       Nº do Lançamento:");
			lblNumeroLancamento.setFont(new Font("Tahoma", Font.BOLD, 11));
			GridBagConstraints constraintsLblDataInicialPeriodo = new GridBagConstraints();
			constraintsLblDataInicialPeriodo.gridx = 0;
			constraintsLblDataInicialPeriodo.gridy = 0;
			constraintsLblDataInicialPeriodo.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints constraintsComboDataInicialPeriodo = new GridBagConstraints();
			constraintsComboDataInicialPeriodo.gridx = 1;
			constraintsComboDataInicialPeriodo.gridy = 0;
			constraintsComboDataInicialPeriodo.insets = new Insets(5, 5, 5, 5);
			constraintsComboDataInicialPeriodo.fill = GridBagConstraints.HORIZONTAL;
			constraintsComboDataInicialPeriodo.weightx = 1.0D;
			GridBagConstraints constraintsLblDataFinalPeriodo = new GridBagConstraints();
			constraintsLblDataFinalPeriodo.gridx = 0;
			constraintsLblDataFinalPeriodo.gridy = 1;
			constraintsLblDataFinalPeriodo.insets = new Insets(5, 5, 5, 5);
			constraintsLblDataFinalPeriodo.anchor = GridBagConstraints.EAST;
			GridBagConstraints constraintsComboDataFinalPeriodo = new GridBagConstraints();
			constraintsComboDataFinalPeriodo.gridx = 1;
			constraintsComboDataFinalPeriodo.gridy = 1;
			constraintsComboDataFinalPeriodo.insets = new Insets(5, 5, 5, 5);
			constraintsComboDataFinalPeriodo.fill = GridBagConstraints.HORIZONTAL;
			constraintsComboDataFinalPeriodo.weightx = 1.0D;
			GridBagConstraints constraintsBtnVisualizar = new GridBagConstraints();
			constraintsBtnVisualizar.gridx = 2;
			constraintsBtnVisualizar.gridy = 2;
			constraintsBtnVisualizar.insets = new Insets(10, 10, 10, 10);
			constraintsBtnVisualizar.gridheight = 1;
			lblDataInicial = new JLabel();
			lblDataInicial.setText("Data Inicial a partir de:");
			lblDataInicial.setFont(new Font("Tahoma", Font.BOLD, 11));
			lblDataFinal = new JLabel();
			lblDataFinal.setText("Data Final até :");
			lblDataFinal.setFont(new Font("Tahoma", Font.BOLD, 11));
			pnlTxtData = new JPanel();
			pnlTxtData.setLayout(new GridBagLayout());
			pnlTxtData.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// getTxtDiaInicio already creates the end-date editor through its start-before-end
			// validator, so the later getTxtDiaFim call returns the cached field.
			pnlTxtData.add(getTxtDiaInicio(), constraintsComboDataInicialPeriodo);
			pnlTxtData.add(lblDataInicial, constraintsLblDataInicialPeriodo);
			pnlTxtData.add(getTxtDiaFim(), constraintsComboDataFinalPeriodo);
			pnlTxtData.add(lblDataFinal, constraintsLblDataFinalPeriodo);
			pnlTxtData.add(getBtnVisualizar(), constraintsBtnVisualizar);
			pnlTxtData.add(lblNumeroLancamento, gridBagConstraints);
			pnlTxtData.add(getTxtNumeroLancamento(), contraintsTxtNumeroLancamento);
		}
		return pnlTxtData;
	}

	/**
	 * This method initializes txtDiaInicio
	 *
	 * @return serpro.ppgd.gui.xbeans.JEditData
	 */
	public JEditData getTxtDiaInicio() {
		if (txtDiaInicio == null) {
			// The editor starts at the imported file's first date, so leaving it untouched
			// searches from the start of the bookkeeping period.
			Data data = new Data();		
			data.setConteudo(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataInicial());
	
			txtDiaInicio = new JEditData(data);
			txtDiaInicio.setAlignmentX(Component.LEFT_ALIGNMENT);
			((JTextField) txtDiaInicio.getComponenteEditor()).setHorizontalAlignment(SwingConstants.LEFT);
			// The start editor gets four validators: at least one filter filled, date inside the
			// period, dd/MM/yyyy format, and start not after end. The end editor gets the first
			// three only.
			txtDiaInicio.getInformacao().addValidador(new ValidadorLancamentoNulo());
			ValidadorPeriodoInvalido validadorPeriodoInvalido = new ValidadorPeriodoInvalido();
			validadorPeriodoInvalido.adicionarPeriodoValido(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataInicial(), controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataFinal());
			txtDiaInicio.getInformacao().addValidador(validadorPeriodoInvalido);
			txtDiaInicio.getInformacao().addValidador(new ValidadorDataValida((JTextField) txtDiaInicio.getComponenteEditor()));
			// getTxtDiaFim also sets this editor's alignment, which needs txtDiaInicio already
			// assigned, as it is at this point.
			txtDiaInicio.getInformacao().addValidador(new ValidadorDataInicioMenorDataFim(getTxtDiaFim()));
			// obterMensagemErroBotaoDica strips the message button's existing mouse listeners
			// before this one is added, so a click runs only the handler built there.
			txtDiaInicio.getButtonMensagem().addMouseListener(obterMensagemErroBotaoDica(txtDiaInicio));
			// Validation stays off while the user types; isCamposPreenchidosCorretamente switches
			// it on only for the check made on Visualizar.
			txtDiaInicio.setValidar(false);
		}
		return txtDiaInicio;
	}

	/**
	 * This method initializes txtDiaFim
	 *
	 * @return serpro.ppgd.gui.xbeans.JEditData
	 */
	public JEditData getTxtDiaFim() {
		if (txtDiaFim == null) {
		Data data = new Data();
		
		// Defaults to the imported file's last date, mirroring the start editor.
		data.setConteudo(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataFinal());
			
			txtDiaFim = new JEditData(data);
			txtDiaFim.setAlignmentX(Component.LEFT_ALIGNMENT);
			((JTextField) txtDiaInicio.getComponenteEditor()).setHorizontalAlignment(SwingConstants.LEFT);
			((JTextField) txtDiaFim.getComponenteEditor()).setHorizontalAlignment(SwingConstants.LEFT);
			// No start-before-end check here; that one lives on the start editor and reads this
			// field.
			txtDiaFim.getInformacao().addValidador(new ValidadorLancamentoNulo());
			ValidadorPeriodoInvalido validadorPeriodoInvalido = new ValidadorPeriodoInvalido();
			validadorPeriodoInvalido.adicionarPeriodoValido(controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataInicial(), controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataFinal());
			txtDiaFim.getInformacao().addValidador(validadorPeriodoInvalido);
			txtDiaFim.getInformacao().addValidador(new ValidadorDataValida((JTextField) txtDiaFim.getComponenteEditor()));
			txtDiaFim.getButtonMensagem().addMouseListener(obterMensagemErroBotaoDica(txtDiaFim));
			txtDiaFim.setValidar(false);
		}
		return txtDiaFim;
	}

	private void btnVisualizarClick() {
		try {
			// On invalid input the report area is cleared as well, so an earlier report is not
			// left showing next to filters that fail.
			if (!isCamposPreenchidosCorretamente()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
				limparPainel();
				return;
			}

			// Wait cursor on the main window. Each later exit resets it to the default, including
			// the no-data return and the exception handler.
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// obtém os filtros
			ParametroPesquisaLivrosBalancete parametroPesquisa = obterParametroPesquisa();

			Relatorio relatorio = (Relatorio) controleGerarRelatorio.gerarRelatorioDiario(parametroPesquisa);

			// The dialog runs the method on this panel whose @Aguarde identifier is
			// "PROCESSAMENTO_RELATORIO", getQuantidadeRegistros, with the report as its argument;
			// iniciar returns that method's Integer.
			DialogAguarde dialogAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "PROCESSAMENTO_RELATORIO", this, new Object[] { relatorio });
			Integer quantidadeRegistros = (Integer) dialogAguarde.iniciar();
			// Caso não exista registros o relatório não será gerado
			if (relatorio instanceof Relatorio && quantidadeRegistros.intValue() < 1) {
				PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem dados para gerar a visualização.");
				return;
			}
			viewRelatorio(relatorio, parametroPesquisa, EnumRelatoriosTitulosExibidoV1.DIARIO, null);
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// A divider at 0 collapses the filter area so the report gets the whole pane.
			getJSplitPane().setDividerLocation(0);
		} catch (Exception e) {
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * The identifier must stay equal to the string passed to DialogAguarde.getNewDialogAguarde in
	 * btnVisualizarClick, which is how the wait dialog reaches this method; the annotation also
	 * supplies the window and action titles.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Executando processamento inicial do relatório...", identificador = "PROCESSAMENTO_RELATORIO")
	public Integer getQuantidadeRegistros(Relatorio relatorio) {
		return relatorio.getQuantidadeRegistros();
	}

	private ParametroPesquisaLivrosBalancete obterParametroPesquisa() {
		String parametroNumlancamento;
		// Value sent as the entry-number filter when nothing is typed; typed text replaces it
		// unchanged.
		parametroNumlancamento = "%";

		if (txtNumeroLancamento.getInformacao().getConteudoFormatado().length() != 0)
				parametroNumlancamento = txtNumeroLancamento.getInformacao().getConteudoFormatado();


		ParametroPesquisaLivrosBalancete parametroPesquisa = new ParametroPesquisaLivrosBalancete();

		// The formatted text has the form dd/MM/yyyy, and dropping the slashes gives ddMMyyyy for
		// stringParaDateRecibo. A null result falls back to the imported file's first date, so a
		// blank start searches from the period start.
		Date diaInicio = Formatador.stringParaDateRecibo(getTxtDiaInicio().getInformacao().getConteudoFormatado().replace("/", ""));
		if (diaInicio == null) {
			diaInicio = controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataInicial();
		}
		parametroPesquisa.setDataParametroInicial(diaInicio);


		// Same conversion for the end date, falling back to the imported file's last date.
		Date diaFim = Formatador.stringParaDateRecibo(getTxtDiaFim().getInformacao().getConteudoFormatado().replace("/", ""));
		if (diaFim == null) {
			diaFim = controleGerarRelatorio.getEntidadeDeArquivoImportado().getDataFinal();
		}
		parametroPesquisa.setDataParametroFinal(diaFim);

		parametroPesquisa.setNumeroLancamento(parametroNumlancamento);
		return parametroPesquisa;

	}

	/**
	 * Adds the given panel at grid row 0, spanning two columns and filling both directions. It
	 * does not remove earlier content; limparPainel does that.
	 */
	public void viewRelatorio(JPanel relatorio) {

		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		pnlRelatorio.add(relatorio, gridBagConstraintsRelatorio);

	}


	/**
	 * After removeAll, repaint and revalidate make the emptied area redraw and re-run its layout.
	 */
	protected void limparPainel() {
		pnlRelatorio.removeAll();
		pnlRelatorio.repaint();
		pnlRelatorio.revalidate();

	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isCamposPreenchidosCorretamente() {

		// Both fields are validated before their results are combined, so each editor shows its
		// own error even when the other fails. Validation is switched back off only on success;
		// after a failure it stays on.
		txtDiaInicio.setValidar(true);
		txtDiaFim.setValidar(true);

		boolean validacaoDiaInicio = txtDiaInicio.chamaValidacao();
		boolean validacaoDiaFim = txtDiaFim.chamaValidacao();

		if (validacaoDiaInicio && validacaoDiaFim) {

			txtDiaInicio.setValidar(false);
			txtDiaFim.setValidar(false);
			return true;
		}

		return false;

	}

	/**
	 * This method initializes the txtNumeroLancamento
	 *
	 */
	private JEditAlfa getTxtNumeroLancamento() {
		if (txtNumeroLancamento == null) {
			txtNumeroLancamento = new JEditAlfa();
			txtNumeroLancamento.setPreferredSize(new Dimension(54, 20));
		}
		return txtNumeroLancamento;
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
	}

	@Override
	protected void btnReloadClick() {
		// Reload repeats the whole view path with the current field values, including validation
		// and the no-data check.
		btnVisualizarClick();
	}

	/**
	 * Implementação padrão
	 */
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Progress for this panel is shown in a DialogoProgressoRelatorio titled with the Diário
		// title.
		return new DialogoProgressoRelatorio(TITULO);
	}

	/**
	 * Checks the editor's raw text rather than the Data value: slashes are removed and the digits
	 * must pass isDataValidaFormatoDDMMYYYY. Like the other validators here, it returns null when
	 * valid and a RetornoValidacao on failure.
	 */
	public class ValidadorDataValida extends ValidadorDefault {
		JTextField campo;

		public ValidadorDataValida(JTextField campo) {
			super((byte) 3);
			this.campo = campo;
		}

		public RetornoValidacao validarImplementado() {
			if (UtilDataInfra.isDataValidaFormatoDDMMYYYY(campo.getText().replace("/", ""))) {
				return null;
			}
			// A malformed date reuses the bookkeeping-interval message.
			setMensagemValidacao(MensagensSistema.MSG_INTERVALO_ESCRITURACAO.getMensagem());
			return new RetornoValidacao((byte) 3);
		}

	}

	/**
	 * Attached to the start editor: getInformacao is the start date, and campoDataFim is the end
	 * editor.
	 */
	public class ValidadorDataInicioMenorDataFim extends ValidadorDefault {
		JEditData campoDataFim;

		public ValidadorDataInicioMenorDataFim(JEditData campoDataFim) {
			super((byte) 3);
			this.campoDataFim = campoDataFim;
		}

		public RetornoValidacao validarImplementado() {
			Date dataFim;
			Date dataInicio;
			// If either date cannot be read, the check passes and leaves the error to the format
			// and blank-field validators.
			try {
				dataFim = UtilDataInfra.zerarHoraData(((Data) this.campoDataFim.getInformacao()).asDate());
				dataInicio = UtilDataInfra.zerarHoraData(((Data) getInformacao()).asDate());
			} catch (Exception e) {
				return null;
			}
			// Times are zeroed first, so equal days pass and only a start strictly later than the
			// end fails.
			if (dataInicio.after(dataFim)) {
				setMensagemValidacao(MensagensSistema.MSG_DATA_INICIO_PESQUISA_MENOR_DATA_FIM.getMensagem());
				return new RetornoValidacao((byte) 3);
			}
			return null;
		}
	}

	/**
	 *
	 * O validador valida o período de escrituração
	 *
	 */
	public class ValidadorPeriodoInvalido extends ValidadorDefault {

    	/**
    	 * Both bounds default to the current moment until adicionarPeriodoValido sets the imported
    	 * file's period; each date editor calls it right after creating the validator.
    	 */
    	private Date dataInicial = new Date();
    	private Date dataFim = new Date();

    	public ValidadorPeriodoInvalido() {
    		super((byte) 3);
    	}

			public RetornoValidacao validarImplementado() {

				Date data    = UtilDataInfra.zerarHoraData(((Data) getInformacao()).asDate());
				Date dataInicioEscrituracao = UtilDataInfra.zerarHoraData(dataInicial);
				Date dataFimEscrituracao = UtilDataInfra.zerarHoraData(dataFim);

				// Bounds are inclusive: the first and last days of the period pass, while a day
				// before or after fails.
				if( data.before(dataInicioEscrituracao) || data.after(dataFimEscrituracao) ){
					setMensagemValidacao( MensagensSistema.MSG_INTERVALO_ESCRITURACAO.getMensagem() );
					return new RetornoValidacao((byte) 3);
				}
				return null;
			}

			public void adicionarPeriodoValido(Date dataInicial, Date dataFim) {
				this.dataInicial = dataInicial;
				this.dataFim = dataFim;
			}


		}

		/**
		 * Ignores the field it is attached to and checks all three filters together, after
		 * removing slashes and trimming. It fails only when start date, end date and entry number
		 * are all blank; any other combination passes. It reads txtNumeroLancamento, so it may run
		 * only after the panel is built.
		 */
		public class ValidadorLancamentoNulo extends ValidadorNaoNulo {

			public ValidadorLancamentoNulo() {
				super((byte) 3);
			}

			public RetornoValidacao validarImplementado() {

				String diaInicioTxt = txtDiaInicio.getInformacao().getConteudoFormatado().replace("/", "").trim();
				String diaFimTxt = txtDiaFim.getInformacao().getConteudoFormatado().replace("/", "").trim();
				String lancamento = txtNumeroLancamento.getInformacao().getConteudoFormatado().trim();

				if (lancamento.equals("") && diaInicioTxt.equals("") && diaFimTxt.equals("")) {
					setMensagemValidacao(MENSAGEM_CAMPO_NAO_PREENCHIDO);
					return new RetornoValidacao( (byte) 3);
				}

				 if(!lancamento.equals("")){
					return null;
				}
				return null;
			}
		}

		/**
		 * As a side effect, removes every mouse listener the message button already has; the
		 * caller must add the returned replacement.
		 */
		private MouseListener obterMensagemErroBotaoDica(final JEditData jEditData){

			MouseListener[] action = jEditData.getButtonMensagem().getMouseListeners();

			for (int i = 0; i < action.length; i++) {
				MouseListener actionListener = action[i];
				jEditData.getButtonMensagem().removeMouseListener(actionListener);
			}

			return new MouseAdapter(){
	          @Override
	          public void mouseClicked(MouseEvent e)
	          {
	        	  // On click, shows the field's most severe validation message, then clears the
	        	  // field and returns focus to its editor so the user can retype.
	        	  ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(jEditData.getInformacao().getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao());
	        	  		jEditData.getInformacao().setConteudo("");
	        	  		((JTextField) jEditData.getComponenteEditor()).requestFocusInWindow();
	        	  		((JTextField) jEditData.getComponenteEditor()).requestFocusInWindow() ;
	        	  		((JTextField) jEditData.getComponenteEditor()).validate();
	          }
	     };
		}

}
