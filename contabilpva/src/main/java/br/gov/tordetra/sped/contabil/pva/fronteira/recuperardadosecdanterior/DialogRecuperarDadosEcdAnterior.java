/*
 * A modal Swing dialog that picks an earlier ECD to recover data from, in one of two ways:
 * importing a signed text file into the database as view-only, or choosing a stored escrituração
 * from a sortable table. The constructor loads every stored escrituração, and building the content
 * pane then creates the table, whose model holds only the entries that pass setarTableModel's
 * filter. The inner listener runs obtemEcdDeArquivo behind a wait dialog, rejects duplicates,
 * imports the entity, and appends it to the tree and the table. The Recuperar button is enabled
 * only while a row is selected. btnOkClick hands the selected row to the shared controle and runs
 * it under a progress dialog.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.recuperardadosecdanterior;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.ControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao.ControleRecuperarDadosEcdAnterior;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao.IControleRecuperarDadosEcdAnterior;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogRecuperarDadosEcdAnterior extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	/**
	 * Cast to the concrete class in the constructor; it carries the recovery state that btnOkClick
	 * reads and writes (origin ECD, previous recovery hash, success flag).
	 */
	private transient ControleRecuperarDadosEcdAnterior controle = null;

	private JPanel pnlPrincipal = null;

	private JScrollPane scrTabela = null;

	/**
	 * Holds the filtered list in model order, while the JTable displays tableSorter, so every row
	 * index crossing between them goes through modelIndex or viewIndex.
	 */
	private TableModelEcdAnterior tableModel = null;
	private TableSorter tableSorter = null;

	private JTable tabela = null;
	/**
	 * Raw list read once in the constructor and consumed by setarTableModel when the table is
	 * first built.
	 */
	private transient List<Escrituracao> ecds = null;
	private transient ControleEditarEscrituracao controleEditarEscrituracao = null;

	public DialogRecuperarDadosEcdAnterior(JFrame janelaPrincipal, IControleRecuperarDadosEcdAnterior controle,
			IControleEditarEscrituracao controleEditarEscrituracao) {
		super(janelaPrincipal, true);
		// Both casts throw ClassCastException if callers pass another implementation of the
		// interfaces.
		this.controle = (ControleRecuperarDadosEcdAnterior) controle;
		this.controleEditarEscrituracao = (ControleEditarEscrituracao) controleEditarEscrituracao;
		try {
			// Must run before inicializar, because building the panel reaches getTabela, which
			// iterates this list; reversing the order would iterate null.
			ecds = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarTodosOsObjetos(false);
		} catch (ExcecaoBanco e1) {
			// A database failure is not reported here; the dialog simply opens with an empty
			// table.
			ecds = new ArrayList<>();
		}
		inicializar();
	}

	private void inicializar() {
		// The size is set before setLocationRelativeTo, so centring uses the final 800x500
		// dimensions.
		setSize(800, 500);
		setLocationRelativeTo(getParent());
		setTitle(TitulosFronteira.RECUPERAR_ECD.getTitulo());
		getJContentPane();
		((JPanel) getContentPane()).setBorder(BorderFactory.createLineBorder(obterCorBorda(), 3));
		getContentPane().setBackground(obterCorFundoTexto());
	}

	private void getJContentPane() {
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.gridy = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 5, 5, 5);
		constraintsPnlPrincipal.weightx = 1.0;
		constraintsPnlPrincipal.weighty = 1.0;
		constraintsPnlPrincipal.gridwidth = 1;

		// The OK button starts disabled, but this runs before the panel is built at the end of
		// this method, so preselecting row 0 in getTabela can still re-enable it through the
		// selection listener.
		getPnlRodape().getBtnOk().setEnabled(false);
		getPnlRodape().getBtnOk().setText("Recuperar");

		// Cancel only closes the dialog; controle is left untouched.
		getPnlRodape().registrarAcaoBotaoCancelar(aux -> {
			setVisible(false);
			dispose();
		});

		getPnlAjuda().setTitulo(TitulosFronteira.RECUPERAR_ECD.getTitulo());
		getPnlAjuda().setTextoAjuda(TitulosFronteira.RECUPERAR_ECD.getDescricaoAjuda());

		// Adding the main panel is what triggers creation of the table, the sorter and the
		// selection listener.
		getPnlCentral().add(getPainelPrincipal(), constraintsPnlPrincipal);
	}

	private Color obterCorFundoTexto() {
		return new Color(248, 230, 201);
	}

	private Color obterCorBorda() {
		return new Color(218, 138, 54, 200);
	}

	private Font obterFonte() {
		return new Font("Dialog", Font.PLAIN, 12);
	}
	
	private Color obterCorFonte() {
        return new Color(111, 66, 22);
    }
	
	private Font obterFonteNegrito() {
	    return new Font("Dialog", Font.BOLD, 12);
    }


	/**
	 * This method initializes painelPrincipal
	 * 
	 * @return JPanel
	 */
	private JPanel getPainelPrincipal() {

		// Built lazily once; later calls reuse the same panel and components.
		if (pnlPrincipal != null) {
			return pnlPrincipal;
		}

		// Grid: row 0 holds the file label and Localizar button, row 1 the grey hint spanning both
		// columns, row 2 the database label, and row 3 the table, which takes all extra space
		// through weighty.
		GridBagConstraints constraintsLblSelecionarEcdDeArquivo = new GridBagConstraints();
		constraintsLblSelecionarEcdDeArquivo.anchor = GridBagConstraints.LINE_START;
		constraintsLblSelecionarEcdDeArquivo.insets = new Insets(20, 5, 5, 5);
		constraintsLblSelecionarEcdDeArquivo.gridy = 0;
		constraintsLblSelecionarEcdDeArquivo.gridx = 0;
		constraintsLblSelecionarEcdDeArquivo.gridwidth = 1;

		JLabel lblSelecionarEcdDeArquivo = new JLabel();
		lblSelecionarEcdDeArquivo.setText("Recuperar via Arquivo:");
		lblSelecionarEcdDeArquivo.setFont(obterFonteNegrito());
		lblSelecionarEcdDeArquivo.setForeground(obterCorFonte());

		GridBagConstraints constraintsBtnSelecionarEcdDeArquivo = new GridBagConstraints();
		constraintsBtnSelecionarEcdDeArquivo.anchor = GridBagConstraints.LINE_START;
		constraintsBtnSelecionarEcdDeArquivo.insets = new Insets(20, 5, 5, 5);
		constraintsBtnSelecionarEcdDeArquivo.gridy = 0;
		constraintsBtnSelecionarEcdDeArquivo.gridx = 1;
		constraintsBtnSelecionarEcdDeArquivo.gridwidth = 1;
		// weightx gives the spare width to column 1, while LINE_START keeps the button at its left
		// edge.
		constraintsBtnSelecionarEcdDeArquivo.weightx = 1.0;

		JButton btnSelecionarEcdDeArquivo = new JButton();
		btnSelecionarEcdDeArquivo.setText("Localizar");
		btnSelecionarEcdDeArquivo.setFont(obterFonte());
		btnSelecionarEcdDeArquivo.addActionListener(new ActionListenerBtnSelecionarEcdDeArquivo());

		GridBagConstraints constraintsLblAvisoSelecionarEcdDeArquivo = new GridBagConstraints();
		constraintsLblAvisoSelecionarEcdDeArquivo.anchor = GridBagConstraints.LINE_START;
		// The left inset of 23 indents the hint beneath the heading text.
		constraintsLblAvisoSelecionarEcdDeArquivo.insets = new Insets(0, 23, 5, 5);
		constraintsLblAvisoSelecionarEcdDeArquivo.gridy = 1;
		constraintsLblAvisoSelecionarEcdDeArquivo.gridx = 0;
		constraintsLblAvisoSelecionarEcdDeArquivo.gridwidth = 2;
		constraintsLblAvisoSelecionarEcdDeArquivo.weightx = 1.0;

		JLabel lblAvisoSelecionarEcdDeArquivo = new JLabel();
		lblAvisoSelecionarEcdDeArquivo
				.setText("Importa uma ECD assinada como \"Somente Visualiza\u00e7\u00e3o\" para o Banco de Dados.");
		lblAvisoSelecionarEcdDeArquivo.setFont(obterFonte());
		lblAvisoSelecionarEcdDeArquivo.setForeground(Color.GRAY);

		JLabel lblSelecionarEcdDoBd = new JLabel();
		lblSelecionarEcdDoBd.setText("Recuperar via Banco de Dados:");
		lblSelecionarEcdDoBd.setFont(obterFonteNegrito());
		lblSelecionarEcdDoBd.setForeground(obterCorFonte());

		GridBagConstraints constraintsLblSelecionarEcdDoBd = new GridBagConstraints();
		constraintsLblSelecionarEcdDoBd.anchor = GridBagConstraints.LINE_START;
		constraintsLblSelecionarEcdDoBd.insets = new Insets(20, 5, 5, 5);
		constraintsLblSelecionarEcdDoBd.gridy = 2;
		constraintsLblSelecionarEcdDoBd.gridx = 0;
		constraintsLblSelecionarEcdDoBd.gridwidth = 2;
		constraintsLblSelecionarEcdDoBd.weightx = 1.0;

		GridBagConstraints constraintsScrTabela = new GridBagConstraints();
		constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
		constraintsScrTabela.fill = GridBagConstraints.BOTH;
		constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
		constraintsScrTabela.gridy = 3;
		constraintsScrTabela.gridx = 0;
		constraintsScrTabela.gridwidth = 2;
		constraintsScrTabela.weightx = 1.0;
		constraintsScrTabela.weighty = 1.0;

		GridBagConstraints constraintsTabela = new GridBagConstraints();
		constraintsTabela.fill = GridBagConstraints.BOTH;
		constraintsTabela.gridx = 0;
		constraintsTabela.gridy = 0;
		constraintsTabela.weightx = 1.0;
		constraintsTabela.weighty = 1.0;
		constraintsTabela.gridwidth = 1;

		scrTabela = getScrTabela(getTabela());
		scrTabela.getViewport().add(getTabela(), constraintsTabela);
		// The small preferred size is only a floor; the row-3 weights let the scroll pane grow
		// with the dialog.
		scrTabela.setPreferredSize(new Dimension(200, 150));

		pnlPrincipal = new JPanel();
		pnlPrincipal.setLayout(new GridBagLayout());
		pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
		pnlPrincipal.add(lblSelecionarEcdDeArquivo, constraintsLblSelecionarEcdDeArquivo);
		pnlPrincipal.add(btnSelecionarEcdDeArquivo, constraintsBtnSelecionarEcdDeArquivo);
		pnlPrincipal.add(lblAvisoSelecionarEcdDeArquivo, constraintsLblAvisoSelecionarEcdDeArquivo);
		pnlPrincipal.add(lblSelecionarEcdDoBd, constraintsLblSelecionarEcdDoBd);
		pnlPrincipal.add(scrTabela, constraintsScrTabela);

		return pnlPrincipal;
	}

	public final class ActionListenerBtnSelecionarEcdDeArquivo implements ActionListener {

		public static final String OBTER_ECD_ARQUIVO = "OBTER_ECD_ARQUIVO";

		@Override
		public void actionPerformed(ActionEvent evt) {
			FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
					TitulosFronteira.RECUPERAR_ECD.getTitulo());

			FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt", "Escritura\u00e7\u00e3o Cont\u00e1bil (*.txt)");

			janelaSelecionarArquivo.setFileFilter(filtro);
			int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

			// Cancelling returns before the try block, so the edit session is not reconfigured in
			// that case.
			if (opcao == FileChooserSelecionarArquivo.CANCEL_OPTION) {
				return;
			}

			File arquivo = janelaSelecionarArquivo.getSelectedFile();
			Escrituracao ecdAnteriorDeArquivo = null;

			try {

				DialogAguarde dialogAguarde = DialogAguarde.getNewDialogAguarde(
						PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
						OBTER_ECD_ARQUIVO,
						this,
						new Object[] { arquivo });

				// iniciar returns the result of obtemEcdDeArquivo for this file; null means that
				// method has already shown a warning.
				ecdAnteriorDeArquivo = (Escrituracao) dialogAguarde.iniciar();

				if (ecdAnteriorDeArquivo == null) {// algo deu errado
					return;
				}

				// Duplicates are rejected before the state is set and anything is persisted.
				if (escrituracaoJaExiste(ecdAnteriorDeArquivo)) {
					return;
				}

				ecdAnteriorDeArquivo.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
				
				// A false result shows an error and leaves the tree and the table unchanged.
				boolean importou = controle.importarEscrituracao(ecdAnteriorDeArquivo);

				if (!importou) {// algo deu errado
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_IMPORTAR_VIA_RECUPERACAO_ECD.getMensagem());
					return;
				}

				// The tree is updated only after the import succeeded.
				ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado(ecdAnteriorDeArquivo);

				tableModel.getLista().add(ecdAnteriorDeArquivo);
				// The new entity goes at the end of the model, so the inserted range is a single
				// index; for example, with 4 rows the new row is 4 and the event covers 4 to 4.
				tableModel.fireTableRowsInserted(tableModel.getLista().size() - 1, tableModel.getLista().size() - 1);
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_SUCESSO_IMPORTAR_VIA_RECUPERACAO_ECD.getMensagem());

				// The model index is converted because the sorter may place the new row elsewhere
				// in the view. Setting the selection model directly does not pass through the
				// changeSelection filter.
				int linha = tableSorter.viewIndex(tableModel.getLista().size() - 1);
				tabela.getSelectionModel().setSelectionInterval(linha, linha);

			} catch (ExcecaoProcessoInterrompido e) {
				// A signature failure arrives as the cause of the interruption and gets its own
				// warning; every interruption is still rethrown as a system error.
				if (e.getCause() instanceof ExcecaoAssinatura) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
				}
				throw FabricaExcecao.getExcecaoErroSistema(e);
			} catch (ExcecaoArquivo | ExcecaoProcessoCanceladoOuFechado | IOException | ExcecaoBanco | ExcecaoVEP
					| ExcecaoLeitorEscrituracao e) {
				// These failures go to the shared handler, and the dialog stays open for another
				// attempt.
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			} finally {
				// Runs after success, after any failure, and after the early returns above,
				// re-applying the current edit session.
				try {
					controleEditarEscrituracao
							.configurarSessaoEdicaoEscrituracao(controleEditarEscrituracao.getEdicaoEscrituracao());
				} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				}
			}
		}

		/**
		 * Executed under the wait dialog. Returns null after a warning when signature data is
		 * missing or rejected, or when the basic conditions fail.
		 */
		@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Obtendo dados da ECD...", identificador = OBTER_ECD_ARQUIVO)
		public Escrituracao obtemEcdDeArquivo(File arquivo)
				throws ExcecaoProcessoCanceladoOuFechado, ExcecaoEscrituracaoInvalida {

			// The file is closed in the finally block on every exit, including null returns and
			// exceptions.
			ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(arquivo.getAbsolutePath());
			try {
				Escrituracao ecdAnteriorDeArquivo = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
				ecdAnteriorDeArquivo.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);

				List<DadosAssinatura> dadosAssinaturas = controle.obterDadosAssinatura(ecdAnteriorDeArquivo);
				// A null signature list is treated the same way as a failed signature check.
				if (dadosAssinaturas == null || !controle.assinaturaOk(dadosAssinaturas)) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
					return null;
				}

				// Signers read from the file are attached before the basic-condition check and
				// before the entity is returned.
				ecdAnteriorDeArquivo.setAssinantes(arquivoDeEscrituracao.getAssinantes(ecdAnteriorDeArquivo.getDescritor()));

				if (!controle.okCondicoesBasicas(ecdAnteriorDeArquivo, dadosAssinaturas)) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ECD_INVALIDA_PARA_RECUPERACAO.getMensagem());
					return null;
				}

				return ecdAnteriorDeArquivo;
			} finally {
				arquivoDeEscrituracao.fecharArquivo();
			}
		}

		/**
		 * Two-stage duplicate check using equals. A match in the table selects that row and warns.
		 * Otherwise a match among ControleEscrituracao's existing escriturações warns with the
		 * same-order-number message. Either match returns true.
		 */
		private boolean escrituracaoJaExiste(Escrituracao ecdAnteriorDeArquivo) {
			int i;
			for (i = 0; i < tableModel.getLista().size(); i++) {
				if (ecdAnteriorDeArquivo.equals(tableModel.getLista().get(i))) {
					break;
				}
			}
			// i reaches size only when no row matched; for example, with 3 rows and a match at 1,
			// the loop breaks at i=1 and view row viewIndex(1) is selected.
			if (i < tableModel.getLista().size()) {
				int linha = tableSorter.viewIndex(i);
				tabela.getSelectionModel().setSelectionInterval(linha, linha);
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ECD_DE_ARQUVIVO_JA_EXISTE.getMensagem());
				return true;
			} else {
				List<Escrituracao> escrituracoes = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
				for (Escrituracao escrituracao : escrituracoes) {
					if (ecdAnteriorDeArquivo.equals(escrituracao)) {
						ExibirMensagem.obterUnicaInstancia()
								.exibirMensagemAviso(MensagensSistema.MSG_REC_ECD_ANT_MESMO_NRO_ORDEM.getMensagem());
						return true;
					}
				}
			}
			return false;
		}

	}

	/**
	 * This method initializes scrTabela
	 * 
	 * @return javax.swing.JScrollPane
	 */
	protected JScrollPane getScrTabela(Component view) {

		// Created once; the view argument is used only on that first call.
		if (scrTabela == null) {
			scrTabela = new JScrollPane();
			scrTabela.setBorder(BorderFactory.createLineBorder(obterCorBorda(), 1));
			scrTabela.setViewportView(view);
		}

		return scrTabela;
	}

	/**
	 * This method initializes tabela
	 * 
	 * @return javax.swing.JTable
	 */
	protected JTable getTabela() {
		// Also called from setarTableModel while the table is being built; assigning tabela below
		// before setarTableModel runs makes those calls return this table instead of building a
		// second one.
		if (tabela != null)
			return tabela;

		tabela = new JTable() {

			private static final long serialVersionUID = 1L;

			@Override
			public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {

				// Converts the view row and ignores selection attempts on rows with a null or
				// non-recoverable state, whether they come from the mouse or the keyboard.
				Escrituracao escrituracao = tableModel.getRow(tableSorter.modelIndex(rowIndex));

				if (escrituracao != null
						&& escrituracao.getEstado() != null
						&& ControleRecuperarDadosEcdAnterior.estadoPassivelDeRecuperacao(escrituracao.getEstado())) {

					super.changeSelection(rowIndex, columnIndex, toggle, extend);
				}

			}

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

				Component c = super.prepareRenderer(renderer, row, column);
				// Selected rows keep their selection colors. Other rows are painted explicitly
				// because the renderer component is reused from cell to cell, so a grey background
				// would otherwise leak into later cells.
				if (!isRowSelected(row)) {
					Escrituracao escrituracao = tableModel.getRow(tableSorter.modelIndex(row));
					if (escrituracao != null
							&& escrituracao.getEstado() != null
							&& !ControleRecuperarDadosEcdAnterior.estadoPassivelDeRecuperacao(escrituracao.getEstado())) {
						c.setBackground(Color.LIGHT_GRAY);
					} else {
						c.setBackground(getBackground());
					}
				}
				return c;
			}

			@Override
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				// The tooltip is the value of the cell under the pointer, cast to String.
				return (String) getValueAt(rowIndex, colIndex);
			}

		};
		// Single selection matches btnOkClick, which reads only getSelectedRow.
		tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tabela.setFont(obterFonte());

		setarTableModel(ecds);

		// Preselecting view row 0 fires the listener registered in setarTableModel, which enables
		// Recuperar.
		if (!tableModel.getLista().isEmpty()) {
			tabela.getSelectionModel().setSelectionInterval(0, 0);
		}

		return tabela;
	}

	/**
	 * Keeps only entries whose state allows recovery, that pass okCondicoesBasicas, and that
	 * differ from controle.getEscrituracao(); for example, 5 stored with one non-recoverable and
	 * one equal to the controle's entity gives 3 rows. Rows appended later by file import skip
	 * this filter, so the renderer and changeSelection checks still apply to them.
	 */
	private void setarTableModel(List<Escrituracao> ecds) {

		List<Escrituracao> ecdsModel = new ArrayList<>();
		for (Escrituracao ecd : ecds) {
			if (ControleRecuperarDadosEcdAnterior.estadoPassivelDeRecuperacao(ecd.getEstado())
				&& controle.okCondicoesBasicas(ecd)
				&& !ecd.equals(controle.getEscrituracao())) {
				ecdsModel.add(ecd);
			}
		}

		tableModel = new TableModelEcdAnterior(ecdsModel);
		tableSorter = new TableSorter(tableModel);
		getTabela().getTableHeader().setReorderingAllowed(false);
		getTabela().getTableHeader().setResizingAllowed(true);

		// The table shows the sorter, not tableModel, so view rows must be converted with
		// tableSorter.modelIndex before use, and model rows with tableSorter.viewIndex.
		getTabela().setModel(tableSorter);
		// Binds the sorter to the header of the table it now backs.
		tableSorter.setTableHeader(getTabela().getTableHeader());
		// Acts only once adjustment ends: any selected row enables Recuperar, and no selection
		// (-1) disables it.
		getTabela().getSelectionModel().addListSelectionListener(event -> {
			if (!event.getValueIsAdjusting()) {
				getPnlRodape().getBtnOk().setEnabled(getTabela().getSelectedRow() != -1);
			}
		});
	}

	/**
	 * Runs when Recuperar is pressed, which needs a selected row. It confirms overwriting an
	 * earlier recovery, runs controle with the chosen origin under a progress dialog, closes the
	 * dialog whatever the outcome, then reports the result from controle.recuperacaoSucesso.
	 */
	@Override
	protected void btnOkClick() {

		// caso haja uma recuperacao anterior
		if (!controle.getHashEcdRecuperada().equals("")) {
			// Only reached when controle holds a non-empty hash from an earlier recovery; a reply
			// of 1 returns and leaves the dialog open.
			if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_ECD_JA_EXISTE.getMensagem()) == 1) {
				return;
			}
		}

		// The selected view row is converted to its model row before lookup.
		Escrituracao ecdSelecionada = tableModel
				.getRow(tableSorter.modelIndex(getTabela().getSelectedRow()));

		JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Recuperando Dados de ECD anterior");
		// The origin must be set before iniciar, because ControleProgresso runs controle itself as
		// the progressive action.
		controle.setEcdOrigem(ecdSelecionada);
		ControleProgresso controleProgresso = new ControleProgresso(controle, mostrarProgresso);
		try {
			controleProgresso.iniciar();
		} catch (ExcecaoAcaoProgressiva e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} catch (ExcecaoProcessoCanceladoOuFechado fechado) {
			// processo cancelado ou fechado: nada a fazer
		}
		// Reached after success, a handled failure or a cancellation alike.
		setVisible(false);
		dispose();

		if (controle.recuperacaoSucesso()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SUCESSO_RECUPERACAO_ECD.getMensagem());
			// After a successful recovery, a panel currently showing record C040 has its model
			// refreshed, so it shows the recovered data.
			PainelEditarDadosComCabecalho painel = controleEditarEscrituracao.getArvoreEdicao().getNavegacaoArvoreListener().getPainelDoRegistroNavegado();
			if (painel != null 
					&& painel.getPnlRegistro().getPropriedadesRegistroExibido() != null
					&& painel.getPnlRegistro().getMetadadosRegistroExibido().getId().equals("C040")) {
				painel.getPnlRegistro().getModelRegistro().refresh();
				}
		} else {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_ERRO_GRAVAR_ECD_ANT.getMensagem());
		}
	}

}
