/*
 * Builds a modal dialog with four linked tables: referential accounts from
 * controle.obterContaBalanco, accounting accounts from obterContasV2, cost centers for the
 * selected account, and original balances for the selected account and cost center pair. The
 * fields codCta and cCus carry the current account and cost center codes down this chain, and
 * every lower table is reloaded from them. Each model is refreshed by firing a change on it. The
 * dialog's own listener then closes that model, queries a new one and installs it, and some
 * listeners cascade the refresh to the tables above. The buttons open the mapping dialog or delete
 * mappings, then refresh the tables and restore the selected rows by index. Editing is switched
 * off unless the bookkeeping is in edit state.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.ControleRelacionamentoContasReferenciais;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JNumberFormatField;
import br.gov.tordetra.sped.irpjpva.fronteira.dialog.mapeamentocontas.DialogContasMapeamento;
import br.gov.tordetra.sped.irpjpva.fronteira.dialog.mapeamentocontas.DialogContasMapeamentoV2;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelbotoes.PainelBotoes;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Tela de relacionamento de contas referenciais.
 */
public class DialogRelacionamentoContasReferenciaisV2 extends JDialogPadrao {
	/**
	 * Serial
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Texto do titulo.
	 */
	private static final String TEXTO_TITULO = "Relacionamento de Contas Referenciais";

	/**
	 * Texto da ajuda
	 */
	private static final String TEXTO_AJUDA = "Relacionamento de Contas Referenciais";

	/**
	 * Source of every query and deletion in this dialog, and of the session that decides whether
	 * editing is allowed.
	 */
	ControleRelacionamentoContasReferenciais controle;

	/**
	 * Painel principal da tela
	 */
	private JPanel pnlPrincipal = null;

	/**
	 * This is the default JPanel object
	 */
	private JPanel jContentPane = null;
	private JScrollPane scrTblSldContasReferenciais;
	private JTable tblSldContasReferenciais;
	/**
	 * Replaced rather than changed on every refresh: TableModelContaReferencialListener closes it
	 * and assigns a new instance, so code must read this field again after firing a change instead
	 * of keeping an old reference.
	 */
	private TableModelContaReferencial tableModelContaReferencial = null;

	private JScrollPane scrTblSldContasContabeis;
	private JTable tblSldContasContabeis;
	/**
	 * Rebuilt by TableModelContaContabilListener whenever a change is fired on it; listeners and
	 * button handlers read the field afresh each time.
	 */
	private TableModelContaV2 tableModelContaContabil = null;

	private JScrollPane scrTblSldCentrosCusto;
	private JTable tblSldCentrosCusto;
	/**
	 * Loaded for the account in codCta; TableModelCentrosCustosListener rebuilds it for the
	 * current codCta whenever a change is fired on it.
	 */
	private TableModelCentrosCustosV2 tableModelSaldosCentroCusto = null;

	private JScrollPane scrTblSldOriginais;
	private JTable tblSldOriginais;
	/**
	 * Holds the original balances for the pair codCta/cCus; setTableModelOriginais closes and
	 * replaces it.
	 */
	private TableModelContaSaldosOriginais tableModelSldOriginais = null;

	/**
	 * Account code of the current account selection, shared by the changeSelection overrides,
	 * selecionarLinhaConta and every reload of cost centers and original balances; stays empty
	 * when the accounts model has no rows at startup.
	 */
	private String codCta = "";
	/**
	 * Cost center code of the current cost center row, set at startup from the first row and
	 * afterwards only by selecionaLinhaCentroCusto; together with codCta it selects the original
	 * balances.
	 */
	private String cCus = "";

	/**
	 * Constroi um DialogRelacionamentoContasReferenciaisV2
	 * 
	 * @param janelaPai
	 *            A tela principal do sistema
	 * @param controle
	 *            O controle do relacionamento de contas referenciais
	 * @throws SQLException
	 * @throws ExcecaoAcessoPersistencia
	 */
	public DialogRelacionamentoContasReferenciaisV2(Frame janelaPai, ControleRelacionamentoContasReferenciais controle)
			throws SQLException, ExcecaoAcessoPersistencia {

		// Modal dialog owned by the main window.
		super(janelaPai, true);
		this.controle = controle;
		// initialize builds every model and the main panel; desabilitaModoEdicao below depends on
		// that panel existing.
		initialize();
		registrarEscComoTeclaEscape();
		setResizable(true);

		// Closing through the window frame closes all four models, the same set the Fechar button
		// closes.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				tableModelContaReferencial.close();
				tableModelSldOriginais.close();
				tableModelSaldosCentroCusto.close();
				tableModelContaContabil.close();
			}
		});
		// Runs last so it acts on the fully built main panel.
		desabilitaModoEdicao();
	}

	/**
	 * Reads the bookkeeping object from the controller's session; for any state other than
	 * EM_EDICAO it passes the main panel to UtilLayout.enableComponents with false. In edit state
	 * nothing changes.
	 */
	private void desabilitaModoEdicao() {
		EnumEstadoEscrituracao estado = ((Escrituracao) controle.getSessao()
				.getObjetoNaSessao(Escrituracao.class)).getEstado();
		if (estado != EnumEstadoEscrituracao.EM_EDICAO) {
			UtilLayout.enableComponents(pnlPrincipal, false);
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 * @throws SQLException
	 * @throws ExcecaoAcessoPersistencia
	 */
	private void initialize() throws SQLException, ExcecaoAcessoPersistencia {

		// Initial size 1024 x 700; the constructor makes the dialog resizable afterwards.
		setSize(1024, 700);
		setTitle(TEXTO_TITULO);
		this.getPnlAjuda().setTitulo(TEXTO_TITULO);
		this.getPnlAjuda().setTextoAjuda(TEXTO_AJUDA);
		// Builds the whole table layout, which runs the database queries; SQL and persistence
		// errors propagate out of the constructor.
		getJContentPane();
		// Centred on the owner after the size is set, so the centring uses the final size.
		this.setLocationRelativeTo(getParent());
		getRodape();
	}

	/**
	 * Configura o painel de rodape, removendo o botao cancelar.
	 */
	private void getRodape() {
		// Only one footer action remains: the OK button, relabelled Fechar.
		getPnlRodape().remove(getPnlRodape().getBtnCancelar());

		JButton btnFechar = getPnlRodape().getBtnOk();
		btnFechar.setText("Fechar");

		// Hides and disposes first, then closes the four models; no code here reopens a closed
		// model.
		getPnlRodape().registrarAcaoBotaoOk(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DialogRelacionamentoContasReferenciaisV2.this.setVisible(false);
				DialogRelacionamentoContasReferenciaisV2.this.dispose();
				tableModelContaReferencial.close();
				tableModelSldOriginais.close();
				tableModelSaldosCentroCusto.close();
				tableModelContaContabil.close();
			}
		});

	}

	/**
	 * This method initializes jContentPane and adds the main panel to it
	 */
	private void getJContentPane() throws SQLException,
			ExcecaoAcessoPersistencia {
		// Guarded so the main panel is added to the central panel at most once.
		if (jContentPane == null) {
			jContentPane = (JPanel) this.getContentPane();
			jContentPane.setBackground(new Color(248, 230, 201));
			GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
			constraintsPnlPrincipal.gridx = 0;
			constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
			// Insets are 5 at the top and 10 on the other sides; weights of 1 let the main panel
			// take all spare space of the central panel in both directions.
			constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
			constraintsPnlPrincipal.weightx = 1;
			constraintsPnlPrincipal.weighty = 1;
			constraintsPnlPrincipal.gridwidth = 1;
			constraintsPnlPrincipal.gridy = 1;

			// The central panel comes from JDialogPadrao; the main panel goes in its grid row 1.
			this.getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
		}
	}

	/**
	 * This method initializes the main panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlPrincipal() throws SQLException, ExcecaoAcessoPersistencia {
		GridBagConstraints constraints = null;
		// Built once; later calls return the same panel. Build order matters. Each lower table is
		// loaded from the selection of the table above it: account code first, then cost center
		// code. The cost center table setup also calls setModel on the accounts table, so that
		// table must already exist.
		if (pnlPrincipal == null) {
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
			
			
			
			//PARTE DO COMPONENTE CONTAS REFERENTES --------------------------------------------------------------		
			
			constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weightx = 1;
			constraints.weighty = 1;

			// The model must exist before getTblSldContasReferenciais, which installs it and reads
			// its row count to preselect row 0.
			tableModelContaReferencial = new TableModelContaReferencial(controle.obterContaBalanco());
			getTblSldContasReferenciais();

			// tabela de contas Referenciais
			if (scrTblSldContasReferenciais == null) {
				scrTblSldContasReferenciais = new JScrollPane();
				scrTblSldContasReferenciais.setBorder(obtemBorda(1));
			}
			scrTblSldContasReferenciais.setViewportView(tblSldContasReferenciais);
			scrTblSldContasReferenciais.getViewport().add(tblSldContasReferenciais, constraints);
			
			// Cell (0,0) spanning four columns: the referential table sits alone on the top row.
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.LINE_START;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.fill = GridBagConstraints.BOTH;
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 4;
			constraints.weightx = 1;
			constraints.weighty = 1;

			pnlPrincipal.add(scrTblSldContasReferenciais, constraints);
			
			//PAINEL INFERIOR -- BOTOES ---------------------------------------------------------------------
			
			PainelBotoes pnlBotoesContasReferenciais = new PainelBotoes("INCLUIR_EXCLUIR");

			pnlBotoesContasReferenciais.setName("painelBotoes");

			// Incluir opens the mapping dialog; Excluir calls excluirMapeamentosPorConta for the
			// selected account and the referential code.
			pnlBotoesContasReferenciais.getBtnIncluir().addActionListener(new ActionListenerBtnIncluirContaContabil());

			pnlBotoesContasReferenciais.getBtnExcluir().addActionListener(new ActionListenerBtnExcluirContaContabil());

			//RESTRICOES DE TABELA para os botoes ----------------------------------------------------------------
			
			constraints = new GridBagConstraints();
			// The buttons keep their natural size, anchored top left in column 0 of row 1, beside
			// the accounts table.
			constraints.anchor = GridBagConstraints.FIRST_LINE_START;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.gridwidth = 1;
			
			//RENDERIZA PAINEL INFERIOR ---------------------------------------------------------------------
			
			pnlPrincipal.add(pnlBotoesContasReferenciais, constraints);
			
	
			//PARTE DO COMPONENTE CONTAS RELACIONADAS ----------------------------------------------------------
			
			
			constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weightx = 1;
			constraints.weighty = 1;

			// Loaded before the cost center model, whose query needs the code in this model's
			// first row.
			tableModelContaContabil = new TableModelContaV2(controle.obterContasV2());
			// Must run before getTblCentrosCustos, whose model setup calls setModel on this table.
			getTblContasContabeis();

			// tabela de contas relacionadas
			if (scrTblSldContasContabeis == null) {
				scrTblSldContasContabeis = new JScrollPane();
				scrTblSldContasContabeis.setBorder(obtemBorda(1));
			}
			scrTblSldContasContabeis.setViewportView(tblSldContasContabeis);
			scrTblSldContasContabeis.getViewport().add(tblSldContasContabeis, constraints);

			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.LINE_START;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.fill = GridBagConstraints.BOTH;
			// Cell (1,1), to the right of the Incluir/Excluir buttons.
			constraints.gridx = 1;
			constraints.gridy = 1;
			constraints.gridwidth = 4;
			constraints.weightx = 1;
			constraints.weighty = 1;

			pnlPrincipal.add(scrTblSldContasContabeis, constraints);

			//PAINEL INFERIOR -- BOTOES ---------------------------------------------------------------------

			PainelBotoes pnlBotoesCentrosCustos = new PainelBotoes("EXCLUIR");

			pnlBotoesCentrosCustos.setName("painelBotoes");

			// Only Excluir here: it deletes the mapping of the selected cost center row.
			pnlBotoesCentrosCustos.getBtnExcluir().addActionListener(new ActionListenerBtnExcluirCentroCusto());

			//RESTRICOES DE TABELA para os botoes ----------------------------------------------------------------
			
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.FIRST_LINE_START;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.gridwidth = 1;
			
			//RENDERIZA PAINEL INFERIOR ---------------------------------------------------------------------

			pnlPrincipal.add(pnlBotoesCentrosCustos, constraints);



			// PARTE DO COMPONENTE CENTROS DE CUSTOS --------------------------------------------------------------

			constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weightx = 1;
			constraints.weighty = 1;

			// Reads row 0 only when it exists; with no accounts or no cost centers the codes stay
			// empty.
			if (tableModelContaContabil.getRowCount() > 0) {
				// Column 0 of the accounts model holds the account code; for example, a first row
				// with code 1.01 makes the cost centers below load for 1.01.
				codCta = tableModelContaContabil.getValueAt(0, 0).toString();
			}
			tableModelSaldosCentroCusto = obterTableModelCentrosCustos(codCta);
			if (tableModelSaldosCentroCusto.getRowCount() > 0) {
				// Column 0 of the cost center model holds its code, which goes to the original
				// balances query together with codCta.
				cCus = tableModelSaldosCentroCusto.getValueAt(0, 0).toString();
			}
			// Creates the table around the model just built and preselects its first row.
			getTblCentrosCustos();

			// tabela centro custos
			if (scrTblSldCentrosCusto == null) {
				scrTblSldCentrosCusto = new JScrollPane();
				scrTblSldCentrosCusto.setBorder(obtemBorda(1));
			}
			scrTblSldCentrosCusto.setViewportView(tblSldCentrosCusto);
			scrTblSldCentrosCusto.getViewport().add(tblSldCentrosCusto, constraints);

			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.LINE_START;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.fill = GridBagConstraints.BOTH;
			constraints.gridx = 1;
			constraints.gridy = 2;
			constraints.gridwidth = 4;
			constraints.weightx = 1;
			constraints.weighty = 1;

			pnlPrincipal.add(scrTblSldCentrosCusto, constraints);

			// Must follow getTblCentrosCustos, because it only configures the table that call
			// created.
			configuraTblCentrosCustos();

			constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(2, 2, 2, 2);
			constraints.weightx = 1;
			constraints.weighty = 1;
			
			

			// PARTE DO COMPONENTE SALDOS ORIGINAIS----------------------------------------------------------------------------

			tableModelSldOriginais= new TableModelContaSaldosOriginais(controle.obterSaldoOriginal(codCta, cCus));
			// Creating the table also calls setTableModelOriginais, which closes the model just
			// built and reloads it for the same codCta and cCus before installing it.
			getTblSldOriginais();

			// tabela de saldos originais
			if (scrTblSldOriginais == null) {
				scrTblSldOriginais = new JScrollPane();
				scrTblSldOriginais.setBorder(obtemBorda(1));
			}
			scrTblSldOriginais.setViewportView(tblSldOriginais);
			scrTblSldOriginais.getViewport().add(tblSldOriginais, constraints);

			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.LINE_START;
			constraints.insets = new Insets(5, 5, 5, 5);
			constraints.fill = GridBagConstraints.BOTH;
			constraints.gridx = 0;
			// Bottom row (gridy 3), full width like the referential table on top.
			constraints.gridy = 3;
			constraints.gridwidth = 4;
			constraints.weightx = 1;
			constraints.weighty = 1;
			
			// Tooltips are set on three tables; the cost center table already has CustomRenderer,
			// which sets tooltips too.
			configuraTooltipTabelas();

			pnlPrincipal.add(scrTblSldOriginais, constraints);
		}
		return pnlPrincipal;
	}

	/**
	 * Installs TooltipRenderer for columns whose model reports String as their class, so each text
	 * cell shows its value as a tooltip, which helps when a column is narrower than its text.
	 */
	private void configuraTooltipTabelas() {
		getTblSldContasReferenciais().setDefaultRenderer(String.class, new TooltipRenderer());
		getTblContasContabeis()      .setDefaultRenderer(String.class, new TooltipRenderer());
		getTblSldOriginais()         .setDefaultRenderer(String.class, new TooltipRenderer());
	}
	

	/**
	 * terminateEditOnFocusLost makes JTable stop the edit when focus leaves the table, so a typed
	 * value is not left in an open editor; cell selection lets single cells be selected, not only
	 * whole rows.
	 */
	private void configuraTblCentrosCustos() {
		getTblCentrosCustos().putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		getTblCentrosCustos().setCellSelectionEnabled(true);
		
		// CustomRenderer adds the lowered border on selected cells from view column 8 on, plus
		// tooltips.
		getTblCentrosCustos().setDefaultRenderer(String.class, new CustomRenderer());
		
	}

	/**
	 * Obter o modelo de dados para a tabela de centros de custos.
	 * 
	 * @param codCta
	 *            O codigo da conta selecionada.
	 * @throws ExcecaoAcessoPersistencia 
	 * @throws SQLException 
	 */
	private TableModelCentrosCustosV2 obterTableModelCentrosCustos(String codCta) throws ExcecaoAcessoPersistencia, SQLException {
		// The model gets the rows for the account, the persistence layer, the K56 record metadata
		// and the controller itself.
		ResultSet resultados = controle.obterCentrosCustosV2(codCta);
		IPersistencia persistencia = controle.getPersistencia();
		MetadadosRegistro metadadosRegistroK56 = controle.obterMetadadosRegistroK56();

		return new TableModelCentrosCustosV2(resultados, persistencia, metadadosRegistroK56, controle);
	}

	/**
	 * This method initializes the referential accounts table
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getTblSldContasReferenciais() {
		// Created lazily. changeSelection is overridden because user clicks and keys reach the
		// selection through it; setRowSelectionInterval bypasses it.
		if (tblSldContasReferenciais == null) {
			tblSldContasReferenciais = new JTable() {
				private static final long serialVersionUID = 1L;

				@Override
				public void changeSelection(int rowIndex, int columnIndex,
						boolean toggle, boolean extend) {
					// Column 0 of this model holds a Campo, not a String, so its value is
					// unwrapped with getValor before being stored in codCta.
					codCta = ((Campo) getValueAt(rowIndex, 0)).getValor();
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
				}
			};
			// Installs the model and its refresh listener before the header and selection
			// settings.
			setTableModelContaReferencial();
			tblSldContasReferenciais.getTableHeader().setResizingAllowed(true);
			tblSldContasReferenciais.getTableHeader().setReorderingAllowed(false);
			tblSldContasReferenciais.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Preselecting row 0 with setRowSelectionInterval does not call changeSelection, so
			// codCta is not touched here.
			if (tableModelContaReferencial.getRowCount() > 0) {
				tblSldContasReferenciais.setRowSelectionInterval(0, 0);
			}
			tblSldContasReferenciais.setFont(obterFonte());
			// Disabled, so the table only displays data.
			tblSldContasReferenciais.setEnabled(false);
		}
		return tblSldContasReferenciais;
	}

	/**
	 * Called at build time and again from TableModelContaReferencialListener after each rebuild.
	 * Each call registers a fresh listener on the new model. setModel recreates the columns, so
	 * the D/C width must be applied again.
	 */
	private void setTableModelContaReferencial() {
		tblSldContasReferenciais.setModel(tableModelContaReferencial);
		tblSldContasReferenciais.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableModelContaReferencial.addTableModelListener(new TableModelContaReferencialListener());

		for (int i = 0; i < tableModelContaReferencial.getColumnCount(); i++) {
			// Columns named exactly D/C are pinned to 30 pixels by equal minimum and maximum
			// widths.
			if (tableModelContaReferencial.getColumnName(i).equals("D/C")) {
				tblSldContasReferenciais.getColumnModel().getColumn(i).setMaxWidth(30);
				tblSldContasReferenciais.getColumnModel().getColumn(i).setMinWidth(30);
			}
		}
	}

	/**
	 * This method initializes the accounting accounts table
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getTblContasContabeis() {
		if (tblSldContasContabeis == null) {
			tblSldContasContabeis = new JTable() {
				private static final long serialVersionUID = 1L;

				@Override
				public void changeSelection(int rowIndex, int columnIndex,
						boolean toggle, boolean extend) {
					// Order matters: codCta is stored before the cost center refresh, because
					// TableModelCentrosCustosListener reloads cost centers for codCta.
					codCta = (String) getValueAt(rowIndex, 0);
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
					// The null event reaches TableModelCentrosCustosListener, which replaces
					// tableModelSaldosCentroCusto, so the next line reads the new model.
					tableModelSaldosCentroCusto.fireTableChanged(null);
					if (tableModelSaldosCentroCusto.getRowCount() > 0) {
						// After the reload the first cost center is selected and the original
						// balances follow it; with no cost centers nothing is selected and cCus
						// keeps its previous value.
						tblSldCentrosCusto.setRowSelectionInterval(0, 0);
						selecionaLinhaCentroCusto(0);
					}
				}
			};
			setTableModelContaContabil();
			tblSldContasContabeis.getTableHeader().setResizingAllowed(true);
			tblSldContasContabeis.getTableHeader().setReorderingAllowed(false);
			tblSldContasContabeis.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if (tableModelContaContabil.getRowCount() > 0) {
				tblSldContasContabeis.setRowSelectionInterval(0, 0);
			}
			tblSldContasContabeis.setFont(obterFonte());
		}
		return tblSldContasContabeis;
	}

	/**
	 * Shared by the build and TableModelContaContabilListener; setModel recreates the columns, so
	 * the D/C width is set again after every reload.
	 */
	private void setTableModelContaContabil() {
		tblSldContasContabeis.setModel(tableModelContaContabil);
		tblSldContasContabeis.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableModelContaContabil.addTableModelListener(new TableModelContaContabilListener());

		for (int i = 0; i < tableModelContaContabil.getColumnCount(); i++) {
			if (tableModelContaContabil.getColumnName(i).equals("D/C")) {
				tblSldContasContabeis.getColumnModel().getColumn(i).setMaxWidth(30);
				tblSldContasContabeis.getColumnModel().getColumn(i).setMinWidth(30);
			}
		}
	}

	/**
	 * This method initializes the cost centers table
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getTblCentrosCustos() {
		// The JTable and its overrides are created only once.
		if (tblSldCentrosCusto == null) {
			tblSldCentrosCusto = new JTable() {
				private static final long serialVersionUID = 1L;

				@Override
				public void changeSelection(int rowIndex, int columnIndex,
						boolean toggle, boolean extend) {
					// Registro o codigo do centro de custos selecionado.
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
					// super.changeSelection runs first so the new row is already selected;
					// selecionaLinhaCentroCusto then stores that row's code in cCus and reloads
					// the original balances.
					if (tableModelSaldosCentroCusto.getRowCount() > 0) {
						selecionaLinhaCentroCusto(rowIndex);
					}
				}

				@Override
				public Component prepareRenderer(TableCellRenderer renderer,
						int row, int column) {
					Component c = super.prepareRenderer(renderer, row, column);

					// Fundo Branco nas celulas das colunas referentes a K156
					// quando linha selecionada ou nao.

					if (2 <= column && column <= 7) {
						// The range uses view indices, counted after the K156_ID and K156_ID_PAI
						// columns are removed from the column model.
						c.setBackground(new Color(0xFFFFFF));

					} else if (isRowSelected(row)) {
						// selectionBackground is JTable's own field for the selection colour.
						c.setBackground(selectionBackground);

					} else {
						c.setBackground(getBackground());
					}

					return c;
				}

				@Override
				public boolean editCellAt(int row, int column, EventObject e) {
					// After the editor starts, its text is selected so that typing replaces the
					// old value.
					boolean result = super.editCellAt(row, column, e);
					selectAll(e);
					return result;
				}

				// Non-text editors are left alone. Key events, action events and a null trigger
				// select at once; any other event type gets no selection.
				private void selectAll(EventObject e) {
					final Component editor = getEditorComponent();
					if (editor == null || !(editor instanceof JTextComponent)) {
						return;
					}

					if (e == null) {
						((JTextComponent) editor).selectAll();
						return;
					}

					// Do various editor-specific selection modifications
					if (e instanceof KeyEvent) {
						((JTextComponent) editor).selectAll();
					} else if (e instanceof ActionEvent) {
						((JTextComponent) editor).selectAll();
					} else if (e instanceof MouseEvent) {
						// When editing starts from a mouse event, the selection is posted with
						// invokeLater so it runs after the current event has been handled.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								((JTextComponent) editor).selectAll();
							}
						});
					}
				}
			};
			// Runs only when the table is first created; TableModelCentrosCustosListener calls it
			// again after each reload.
			getTableModelCentrosCustos();
		}

		// Runs on every call, not only the first, so each call resets the selection to row 0 when
		// there are rows, without going through changeSelection.
		if (tableModelSaldosCentroCusto.getRowCount() > 0) {
			tblSldCentrosCusto.setRowSelectionInterval(0, 0);
		}
		return tblSldCentrosCusto;
	}

	

	/**
	 * Renderer for the cost center table's String columns. A selected cell at view column 8 or
	 * beyond gets a lowered bevel border, and every cell gets its text as a tooltip. The
	 * superclass resets the border on each call, so the bevel does not carry over to other cells
	 * that reuse this component.
	 */
	class CustomRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
			Component c = super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row,
					column);

			if (isSelected && column >= 8) {
				this.setBorder(BorderFactory.createLoweredBevelBorder());
			}

			// The value is cast to String, matching the String column class the renderer is
			// installed for; a null value leaves the cell without a tooltip.
			setToolTipText((String) value);

			return c;
		}
	}


	/**
	 * Same tooltip behaviour as CustomRenderer without the border change; used by the other three
	 * tables.
	 */
	class TooltipRenderer extends DefaultTableCellRenderer {
		
		
		private static final long serialVersionUID = 1L;
		
		@Override
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
			Component c = null;
			
			c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			setToolTipText((String) value );
			
			return c;
		}
	}
	

	/**
	 * Installs tableModelSaldosCentroCusto in the cost center table and configures it. It runs
	 * when the table is created and after each rebuild of the model, because setModel recreates
	 * the view columns and the column removals, widths and editors must all be done again. It also
	 * sets the accounts model on the accounts table, so that table must already exist.
	 */
	private void getTableModelCentrosCustos() {
		tblSldContasContabeis.setModel(tableModelContaContabil);
		// The listener is attached to the current model object, so each rebuilt model gets its own
		// listener here.
		tableModelSaldosCentroCusto.addTableModelListener(
				new TableModelCentrosCustosListener());
		tblSldCentrosCusto.setModel(tableModelSaldosCentroCusto);
		// The two id columns stay in the model and only leave the view; JTable.getColumn throws
		// IllegalArgumentException if no column has that name.
		tblSldCentrosCusto.removeColumn(tblSldCentrosCusto.getColumn("K156_ID"));
		tblSldCentrosCusto.removeColumn(tblSldCentrosCusto.getColumn("K156_ID_PAI"));
		tblSldCentrosCusto.getTableHeader().setResizingAllowed(true);
		tblSldCentrosCusto.getTableHeader().setReorderingAllowed(false);
		tblSldCentrosCusto.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblSldCentrosCusto.setFont(obterFonte());

		// D/C columns get a fixed width of 30 pixels.
		for (int i = 0; i < tableModelSaldosCentroCusto.getColumnCount(); i++) {
			if (tableModelSaldosCentroCusto.getColumnName(i).equals("D/C")) {
				tblSldCentrosCusto.getColumnModel().getColumn(i).setMaxWidth(30);
				tblSldCentrosCusto.getColumnModel().getColumn(i).setMinWidth(30);
			}
		}

		// From view column 2 on, each column not named D/C gets a numeric editor that formats with
		// two decimals, for example 1234.5 shows as 1234.50; columns 0 and 1 keep the default
		// editor.
		for (int i = 2; i < tblSldCentrosCusto.getColumnModel().getColumnCount(); i++) {
			if(!tableModelSaldosCentroCusto.getColumnName(i).equals("D/C")) {
				JNumberFormatField num = new JNumberFormatField(new DecimalFormat("0.00"));
				// setLimit(19) is applied to the numeric field, and its lowered bevel matches the
				// selected-cell border drawn by CustomRenderer.
				num.setLimit(19);
				num.setAlignmentY(2.0F);
				num.setBorder(BorderFactory.createLoweredBevelBorder());
				// Each column gets its own JNumberFormatField, so these editors share no
				// component.
				tblSldCentrosCusto.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(num));
			}
		}

		MaskFormatter msk = null;
		try {
			// Mask U accepts one letter and turns it to upper case. With C, D, c and d as the
			// valid characters, the field holds exactly C or D, and overwrite mode replaces the
			// letter as the user types.
			msk = new MaskFormatter("U");
			msk.setValidCharacters("CDcd");
			msk.setOverwriteMode(true);
		} catch (Exception e) {
			// A failure to build the mask goes to the shared exception handler.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		JFormattedTextField textFieldDC = new JFormattedTextField(msk);
		textFieldDC.setAlignmentY(2.0F);
		textFieldDC.setBorder(BorderFactory.createLoweredBevelBorder());
		// Both editors wrap the same text field, so view columns 3 and 7 are edited through one
		// component.
		tblSldCentrosCusto.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(textFieldDC));
		tblSldCentrosCusto.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(textFieldDC));
	}

	/**
	 * This method initializes the original balances table
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getTblSldOriginais() {
		// Built on first call; the JTable is created before setTableModelOriginais because that
		// method installs the model only when the table exists.
		if (tblSldOriginais == null) {
			tblSldOriginais = new JTable();
			setTableModelOriginais();
			tblSldOriginais.getTableHeader().setResizingAllowed(true);
			tblSldOriginais.getTableHeader().setReorderingAllowed(false);
			tblSldOriginais.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if (tableModelSldOriginais.getRowCount() > 0) {
				tblSldOriginais.setRowSelectionInterval(0, 0);
			}
		}
		return tblSldOriginais;
	}

	/**
	 * Reloads the original balances for the current codCta and cCus. The old model is closed
	 * before the query, and the new one is installed only when the table already exists. Every
	 * selection change in the account and cost center tables ends here.
	 */
	private void setTableModelOriginais() {
		if(tableModelSldOriginais != null){
			tableModelSldOriginais.close();
		}
		
		try {
			tableModelSldOriginais = new TableModelContaSaldosOriginais(controle.obterSaldoOriginal(codCta, cCus));
		} catch (SQLException | ExcecaoAcessoPersistencia e1) {
			e1.printStackTrace();
		} 
		
		// Before the table exists, the model is loaded but not installed.
		if (tblSldOriginais == null) {
			return;
		}
		
		tblSldOriginais.setModel(tableModelSldOriginais);
		tblSldOriginais.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// setModel recreates the columns, so widths are applied again: 200 pixels preferred for
		// the first column and a fixed 30 for D/C columns.
		tblSldOriginais.getColumnModel().getColumn(0).setPreferredWidth(200);

		for (int i = 0; i < tableModelSldOriginais.getColumnCount(); i++) {
			if (tableModelSldOriginais.getColumnName(i).equals("D/C")) {
				tblSldOriginais.getColumnModel().getColumn(i).setMaxWidth(30);
				tblSldOriginais.getColumnModel().getColumn(i).setMinWidth(30);
			}
		}
		// Row 0 is preselected whenever the new model has rows.
		if (tableModelSldOriginais.getRowCount() > 0) {
			tblSldOriginais.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Line border in a semi-transparent colour (alpha 200) of the given width; every scroll pane
	 * here uses width 1.
	 */
	private Border obtemBorda(int largura) {
		return BorderFactory.createLineBorder(new Color(218, 138, 54, 200), largura);
	}

	/**
	 * A new Font is made on each call; every table here uses plain Dialog at size 12.
	 */
	private Font obterFonte() {
		return new Font("Dialog", Font.PLAIN, 12);
	}

	private Color obterCorFonte() {
		return new Color(0x6F4216);
	}

	private Color obterCorFonteDesabilitado() {
		return new Color(0x6F4216);
	}

	/**
	 * Refresh handler for the referential table. Any change event, including the null events fired
	 * elsewhere, closes the current model, queries the balance account again and installs the new
	 * model with a new listener. Errors go to the shared exception handler.
	 */
	public class TableModelContaReferencialListener implements TableModelListener {
		public void tableChanged(TableModelEvent evento) {
			try {
				tableModelContaReferencial.close();
				tableModelContaReferencial = new TableModelContaReferencial(controle.obterContaBalanco());
				setTableModelContaReferencial();
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (SQLException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

	public class TableModelContaContabilListener implements TableModelListener {

		public void tableChanged(TableModelEvent evento) {
			try {
				tableModelContaContabil.close();
				tableModelContaContabil = new TableModelContaV2(controle.obterContasV2());
				setTableModelContaContabil();
				// After reloading the accounts, the referential table is refreshed too, which runs
				// TableModelContaReferencialListener on that model.
				tableModelContaReferencial.fireTableChanged(null);
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (SQLException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

	public class TableModelCentrosCustosListener implements TableModelListener {

		/**
		 * Reloads cost centers for codCta, then cascades upward: the referential and accounts
		 * tables are refreshed and the selected rows are restored by index.
		 */
		public void tableChanged(TableModelEvent evento) {
			try {
				//selecionando a linha do centro custos
				int linhaCentroCustoSelecionado = tblSldCentrosCusto.getSelectedRow();
				
				//criando o novo table model
				tableModelSaldosCentroCusto.close();
				// The row index was captured first because installing a new model clears the
				// table's selection; the old model is closed before the new query.
				tableModelSaldosCentroCusto = obterTableModelCentrosCustos(codCta);
				
				// Installs the new model again, removes the id columns from the view and sets the
				// editors.
				getTableModelCentrosCustos();
				
				//selecionando a linha
				selecionaLinhaCentroCusto(linhaCentroCustoSelecionado);

				//atualizando Items no painel SUPERIOR
				tableModelContaReferencial.fireTableChanged(null);
				
				//selecionando a linha em ContasContabeis
				int linhaContaSelecionado = tblSldContasContabeis.getSelectedRow();
				// The accounts model is rebuilt as well. The account row read just above is
				// restored by selecionarLinhaConta, which also sets codCta and reloads the
				// original balances.
				tableModelContaContabil.fireTableChanged(null);
				selecionarLinhaConta(linhaContaSelecionado);
				
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (SQLException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

	/**
	 * Initialize the button click listener.
	 */
	private final class ActionListenerBtnIncluirContaContabil implements ActionListener {
		/**
		 * Opens the mapping dialog and then refreshes every table, keeping the same account
		 * selected even if the reload moves it to another row.
		 */
		public void actionPerformed(ActionEvent ev) {
			try {
				// The mapping dialog gets the platform's main window as owner and shares this
				// controller.
				DialogContasMapeamento dialog = new DialogContasMapeamentoV2(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), controle);
				dialog.setVisible(true);

				// Recupero o codigo da linha selecionada.
				int linhaContaSelecionado = tblSldContasContabeis.getSelectedRow();
				// Reads the selected code before the refresh so the same account can be found
				// again at its new position. With no account selected, the first row is taken
				// after the refresh.
				String codCtaSelecionada = linhaContaSelecionado == -1 ? null
						: (String) tableModelContaContabil.getValueAt(linhaContaSelecionado, 0);

				// Atualizo a lista de contas contabeis.
				tableModelContaContabil.fireTableChanged(null);

				// Recupero a nova linha onde a conta anteriormente selecionada se encontra.
				int novaPosicaoLinha = linhaContaSelecionado == -1 ? 0
						: tableModelContaContabil.getLinha(codCtaSelecionada);
				// For example, if the account selected at row 2 sits at row 3 after the reload,
				// getLinha on the rebuilt model gives 3 and that row is selected;
				// selecionarLinhaConta also sets codCta and reloads the original balances.
				selecionarLinhaConta(novaPosicaoLinha);

				// Atualizo a lista de centro de custos.
				int linhaCentroCustoSelecionado = tblSldCentrosCusto.getSelectedRow();
				// Reloads cost centers for the codCta just set by selecionarLinhaConta.
				tableModelSaldosCentroCusto.fireTableChanged(null);

				// Sem linha selecionada, seleciono a primeira, se houver.
				if (linhaCentroCustoSelecionado == -1) {
					if (tableModelSaldosCentroCusto.getRowCount() > 0) {
						linhaCentroCustoSelecionado = 0;
					}
				}

				// The original balances reload here, and once more in selecionaLinhaCentroCusto
				// when a cost center row exists, which also updates cCus.
				setTableModelOriginais();

				// Stays -1 when there are no cost centers, in which case no row is selected and
				// cCus is unchanged.
				selecionaLinhaCentroCusto(linhaCentroCustoSelecionado);
			} 
			
			catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (SQLException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

	/**
	 * Initialize the button click listener.
	 */
	private final class ActionListenerBtnExcluirContaContabil implements
			ActionListener {
		/**
		 * After confirmation, deletes the mappings between the selected account and the
		 * referential code of the balance record. It then refreshes accounts, cost centers and
		 * original balances and restores the rows by index.
		 */
		public void actionPerformed(ActionEvent evt) {

			int indContaSelecionada = tblSldContasContabeis.getSelectedRow();

			// Without a selected account only a warning is shown.
			if (indContaSelecionada == -1) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
						MensagensSistema.MSG_SELECIONAR_CONTA.getMensagem());
			} else {
				// The referential code comes from the CODIGO field of the controller's balance
				// record, not from a table cell.
				String codCtaRef = (controle.getRegistroBalanco().getCampo("CODIGO").getValor());
				String codCta = (String) tableModelContaContabil.getValueAt(indContaSelecionada, 0);
				int excluir = ExibirMensagem
						.obterUnicaInstancia()
						.solicitarConfirmacao(
								String.format(
										MensagensSistema.MSG_EXCLUIR_MAPEAMENTOS
												.getMensagem(),
										codCtaRef, codCta));

				// Deletion proceeds only when the confirmation returns 0; any other answer does
				// nothing.
				if (excluir == 0) {
					try {
						controle.excluirMapeamentosPorConta(codCta, codCtaRef);
						// The index is read again after the delete; selecionarLinhaConta moves it
						// down to the last row if the list shrank, for example index 4 with 4 rows
						// left selects row 3.
						int linhaContaSelecionado = tblSldContasContabeis.getSelectedRow();
						tableModelContaContabil.fireTableChanged(null);
						selecionarLinhaConta(linhaContaSelecionado);

						int linhaCentroCustoSelecionado = tblSldCentrosCusto.getSelectedRow();
						// Cost centers reload for the codCta set by the account reselection.
						tableModelSaldosCentroCusto.fireTableChanged(null);

						setTableModelOriginais();
						// Restores the earlier cost center row, clamped to the new row count; this
						// also updates cCus and the original balances.
						selecionaLinhaCentroCusto(linhaCentroCustoSelecionado);
					} catch (ExcecaoAcessoPersistencia e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
					} catch (ExcecaoLeituraTabelaExterna e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
					} catch (ExcecaoRegistroCorrompido e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
					} catch (ExcecaoVEP e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
					}
				}
			}
		}
	}

	/**
	 * Initialize the button click listener.
	 */
	private final class ActionListenerBtnExcluirCentroCusto implements
			ActionListener {
		/**
		 * After confirmation, deletes the single mapping of the selected cost center row. It needs
		 * both an account and a cost center selected, and each missing selection produces its own
		 * warning.
		 */
		public void actionPerformed(ActionEvent evt) {

			int indContaSelecionada = tblSldContasContabeis.getSelectedRow();

			if (indContaSelecionada == -1) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
						MensagensSistema.MSG_SELECIONAR_CONTA.getMensagem());
			} else {
				int indCentroDeCustoSelecionado = tblSldCentrosCusto.getSelectedRow();
				if (indCentroDeCustoSelecionado != -1) {

					String codCtaRef = controle.getRegistroBalanco().getCampo("CODIGO").getValor();
					String codCta = (String) tableModelContaContabil.getValueAt(indContaSelecionada, 0);
					String codCcus = (String) tableModelSaldosCentroCusto.getValueAt(indCentroDeCustoSelecionado, 0);
					// A null cost center code adds nothing; otherwise it is joined with a slash,
					// so account 1.01 and cost center CC1 show as 1.01/CC1 in the confirmation.
					codCcus = codCcus == null ? "" : ("/" + codCcus);
					String codCtaCodCcus = codCta + codCcus;
					// The message is formatted with the referential code, the literal /centro de
					// custos and the joined code.
					int excluir = ExibirMensagem
							.obterUnicaInstancia()
							.solicitarConfirmacao(
									String.format(
											MensagensSistema.MSG_EXCLUIR_MAPEAMENTO
													.getMensagem(),
											codCtaRef, "/centro de custos",
											codCtaCodCcus));

					// Proceeds only when the confirmation returns 0.
					if (excluir == 0) {
						// Recupero o Id do K156 selecionado.
						String idK56 = (String) tableModelSaldosCentroCusto.getValueAt(indCentroDeCustoSelecionado, 8);
						try {
							// The id is read by model index 8, which does not depend on the
							// columns removed from the view.
							controle.excluirMapeamento(idK56);

							// The row count is that of the model loaded before the delete.
							if (tableModelSaldosCentroCusto.getRowCount() == 1) {
								// Como o centro de custos esta sendo excluido e ele eh o ultimo
								// a ser mostrado (rowCount == 1), temos que atualizar
								// o TableModelContaContabil tambem.

								int linhaContaSelecionado = tblSldContasContabeis.getSelectedRow();
								tableModelContaContabil.fireTableChanged(null);

								selecionarLinhaConta(linhaContaSelecionado);
							}

							// Index read before the rebuild, because the rebuild clears the
							// table's selection.
							int linhaCentroCustoSelecionado = tblSldCentrosCusto.getSelectedRow();
							tableModelSaldosCentroCusto.fireTableChanged(null);

							setTableModelOriginais();
							// If the deleted row was the last one, the index is clamped: deleting
							// row 2 of 3 leaves 2 rows, and row 1 is selected.
							selecionaLinhaCentroCusto(linhaCentroCustoSelecionado);
						} catch (ExcecaoRegistroCorrompido e) {
							TratadorExcecao.getSingleton().tratarExcecao(e);
						} catch (NumberFormatException e) {
							TratadorExcecao.getSingleton().tratarExcecao(e);
						} catch (ExcecaoAcessoPersistencia e) {
							TratadorExcecao.getSingleton().tratarExcecao(e);
						} catch (ExcecaoLeituraTabelaExterna e) {
							TratadorExcecao.getSingleton().tratarExcecao(e);
						} catch (ExcecaoVEP e) {
							TratadorExcecao.getSingleton().tratarExcecao(e);
						}
					}
				} else {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
							MensagensSistema.MSG_SELECIONAR_CENTRO_CUSTOS
									.getMensagem());
				}
			}
		}
	}

	/**
	 * Este metodo tem por finalidade selecionar uma linha passada como parametro por meio do indice inteiro. Se o indice
	 * exceder as linhas existentes, e decrementado ate a ultima linha; se nao houver linhas nada e selecionado nem o
	 * valor do centro de custos alterado. Ao selecionar a linha atualizo as linhas de saldos originais a serem exibidas
	 * de acordo com o centro de custos da linha selecionada.
	 * 
	 * @param indice
	 *            linha a ser selecionada na tabela.
	 * 
	 */
	private void selecionaLinhaCentroCusto(int indice) {
		int linhaCentroCustoSelecionado = indice;
		// With 3 rows and indice 5 the loop steps 5, 4, 3 and selects row 2; with no rows it
		// counts down to -1 and ends without touching cCus.
		while (linhaCentroCustoSelecionado != -1) {
			if (tableModelSaldosCentroCusto.getRowCount() <= linhaCentroCustoSelecionado) {
				linhaCentroCustoSelecionado--;
			} else {
				// Focus moves to the cost center table before the row is selected.
				tblSldCentrosCusto.requestFocus();
				tblSldCentrosCusto.setRowSelectionInterval(
						linhaCentroCustoSelecionado,
						linhaCentroCustoSelecionado);
				// setRowSelectionInterval does not call the changeSelection override, so the code
				// is read here through view column 0 and stored in cCus.
				cCus = tblSldCentrosCusto.getValueAt(
						linhaCentroCustoSelecionado, 0).toString();

				// Reloads the original balances for codCta and the new cCus.
				setTableModelOriginais();
				break;
			}
		}
	}

	/**
	 * Este metodo tem por finalidade selecionar uma linha passada como parametro por meio do indice inteiro.
	 * Se nao houver linhas nada e selecionado nem o valor da conta alterado. Ao selecionar a linha atualizo as linhas de
	 * saldos originais a serem exibidas de acordo com o codigo da conta referente a linha selecionada.
	 * 
	 * @param indice
	 *            linha a ser selecionada na tabela.
	 * 
	 */
	private void selecionarLinhaConta(int indice) {
		int linhaContaSelecionado = indice;

		// Same countdown as selecionaLinhaCentroCusto: an index past the end drops to the last
		// row, for example 4 with 2 rows selects row 1, while -1 or an empty table selects nothing
		// and leaves codCta unchanged. Unlike that method, it does not request focus.
		while (linhaContaSelecionado != -1) {
			if (tableModelContaContabil.getRowCount() > linhaContaSelecionado) {
				tblSldContasContabeis.setRowSelectionInterval(
						linhaContaSelecionado, linhaContaSelecionado);
				// The code is read from model column 0 of the current accounts model; cCus is not
				// changed here, so the balances reload with the previous cost center code.
				codCta = tableModelContaContabil.getValueAt(
						linhaContaSelecionado, 0).toString();

				setTableModelOriginais();
				break;
			}
			linhaContaSelecionado--;
		}
	}

	/**
	 * ESC works from any component inside the dialog because the binding is on the root pane with
	 * WHEN_IN_FOCUSED_WINDOW. The action closes the cost center, accounts and original balance
	 * models, then hides and disposes the dialog.
	 */
	private void registrarEscComoTeclaEscape() {
		// Fechar tela
		Action cancelKeyAction = new AbstractAction() {
			private static final long serialVersionUID = -2736990258168245866L;

			@Override
			public void actionPerformed(ActionEvent e) {
				tableModelSaldosCentroCusto.close();
				tableModelContaContabil.close();
				tableModelSldOriginais.close();
				setVisible(false);
				dispose();
			}
		};

		// Fecha a tela ao pressionar "ESC"
		KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0);

		InputMap inputMap = getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getRootPane().getActionMap();

		// The binding is registered only when both maps are present; the key name cancelar links
		// the keystroke to the action.
		if (inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancelar");
			actionMap.put("cancelar", cancelKeyAction);
		}
	}
}
