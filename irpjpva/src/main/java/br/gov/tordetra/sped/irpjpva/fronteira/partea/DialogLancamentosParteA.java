/*
 * Runs the editing dialog for one Part A launch record held by the controller: the Part A value
 * and history at the top, a summary of the Part B and accounting totals, and tabs for Part B
 * accounts, accounting accounts with cost centres and launch numbers, and processes. The accounts,
 * cost-centre and launch-number tables are stacked, and codCta and codCcus carry the selection in
 * each table into the query of the next. Part B edits and accounting totals feed
 * atualizarValorLancamentoParteB and then atualizarValorLancamentoParteA. Every way of closing
 * checks the history first, closes the table models and runs the hidden Salvar action that writes
 * the record.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.ControleLancamentosParteA;
import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.EnumTipoRelacionamento;
import br.gov.tordetra.irpjpva.edicao.constantes.EnumAbasLancamentosParteA;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDecimalComSinalSwixml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JNumberFormatField;
import br.gov.tordetra.sped.irpjpva.fronteira.dialog.mapeamentocontas.DialogContasMapeamento;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelbotoes.PainelBotoes;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaLancamentos;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;

import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Outside the EM_EDICAO state, the constructor ends by passing every panel to
 * UtilLayout.enableComponents with false. AcaoSalvar and atualizaRegistroBanco also skip writing
 * the record in that state.
 */
public class DialogLancamentosParteA extends JDialogPadrao {

	private static final long serialVersionUID = -3419995300745331351L;
	private JEditDecimalComSinalSwixml txtValorLancamentoParteA;
	private JEditAlfaSwixml txtHistorico;
	private JEditAlfaSwixml txtNumLcto;
	private JComboBox cmbTipoProcesso;
	/**
	 * Brown text colour shared by labels and fields. Several summary widgets repeat the same RGB
	 * values inline, so a colour change has to touch both places.
	 */
	private Color corTexto = new Color(111, 66, 22);
	/**
	 * The montarPainel methods add the tabs in this order: Parte B, contas contábeis, processos.
	 * Selecting a tab by the session enum's ordinal relies on that order.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	/**
	 * Shows the signed Part B net computed by atualizarValorLancamentoParteB.
	 * atualizarValorLancamentoParteA reads its value back as an input, so this field is shared
	 * state and not only display.
	 */
	private JNumberFormatField txtValLancParteBResumo;
	/**
	 * Holds the controller's accounting total, set in calculaTotalLancamentosContabeis.
	 * atualizarValorLancamentoParteA also reads it back.
	 */
	private JNumberFormatField txtTotalLancamentos;
	private JEditAlfaSwixml txtNumeroProcesso;
	/**
	 * Created only when the launch record is M300 (the M312 rule) or M350 (the M362 rule). At most
	 * one of the pair is non-null, and every use checks for null.
	 */
	private RegraRegistroM312Obrigatorio validadorRegistroM312Obrigatorio;
	private RegraRegistroM362Obrigatorio validadorRegistroM362Obrigatorio;
	/**
	 * Built only in edit state, inside montarPainelLancamento. The close paths call it only after
	 * isEstadoEmEdicao returns true, which keeps them from dereferencing null.
	 */
	private RegraObrigatorioHistLanLal validadorHistLanLal;
	/**
	 * Code of the account selected in the accounts table. It starts empty and is set from the
	 * first row on build, by changeSelection on user clicks, and by selecionarLinhaConta after
	 * reloads. It keys the cost-centre and launch-number queries.
	 */
	private String codCta = "";
	/**
	 * Code of the selected cost centre. It is paired with codCta for the launch-number query and
	 * for the M312/M362 validators.
	 */
	private String codCcus = "";
	/**
	 * This model and the next three are replaced wholesale on every reload rather than updated in
	 * place. Each old model is closed first, and its listener and column setup must be applied
	 * again to the new one.
	 */
	private TableModelCentrosCustosParteA tableModelCentrosCustos = null;
	private TableModelContaParteA tableModelConta = null;
	private TableModelNumLctosParteA tableModelNumLctos = null;
	private TableModelProcessosParteA tableModelProcessos = null;
	/**
	 * The only model filled row by row in memory. It is created once in getTabelaParteB, then
	 * cleared and refilled by montaTableModelParteB, and never replaced.
	 */
	private TableModelParteB tableModelParteB = null;
	private JScrollPane scrTblCentrosCustos = null;
	private JTable tblCentrosCustos = null;
	private JTable tblContas = null;
	private JTable tblNumLctos = null;
	private JTable tabelaParteB = null;
	private JTable tblProcessos = null;
	/**
	 * Supplies the launch record, its period record, the session, persistence, and every query and
	 * write used in this dialog.
	 */
	private ControleLancamentosParteA controle;
	/**
	 * Read once in the constructor. It does not follow later changes to the bookkeeping's state
	 * while the dialog is open.
	 */
	private EnumEstadoEscrituracao estado;
	private DescritorEscrituracao descritor;
	private JPanel painelLancamento;
	private JPanel painelParteB;
	private JPanel painelResumo;
	private JPanel painelContaContabil;
	private JPanel painelProcessosLancamento;

	/**
	 * Order matters here. montarInterfaceGrafica must create tableModelParteB (through
	 * getTabelaParteB) and the summary fields before montaTableModelParteB fills the model. The
	 * Part B net must exist before calculaTotalLancamentosContabeis adds the accounting total to
	 * it. The declared exceptions come from the queries behind the account, cost-centre,
	 * launch-number and process tables.
	 */
	public DialogLancamentosParteA(ControleLancamentosParteA controle)
			throws ExcecaoAcessoPersistencia, SQLException, ExcecaoLeituraTabelaExterna {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		this.controle = controle;
		// Both values come from the Escrituracao stored in the session, which must already be
		// there before the dialog is built.
		estado = ((Escrituracao) controle.getSessao().getObjetoNaSessao(Escrituracao.class)).getEstado();
		descritor = ((Escrituracao) controle.getSessao().getObjetoNaSessao(Escrituracao.class)).getDescritor();
		ArrayList<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("ID_PAI",
				controle.getRegistroLancamento().getId().toString(), EnumComparadores.IGUAL));
		// Builds all panels and tabs, registers the Salvar and Fechar actions and runs the first
		// validations.
		montarInterfaceGrafica();
		montaTableModelParteB();
		// Runs after the Part B rows are loaded, because atualizarValorLancamentoParteA reads
		// txtValLancParteBResumo.
		calculaTotalLancamentosContabeis();
		// Copies the record's current VALOR into the Part A field and rebuilds the Part B rows a
		// second time. The clearing loop in montaTableModelParteB keeps this second load from
		// doubling the rows.
		carregarRegistros();
		atualizarValorLancamentoParteB();
		habilitarCampoValorLancamentoParteA();
		registrarEscComoTeclaEscape();
		// Handles the window's own close button with the same checks as Fechar.
		addWindowListener((new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (isEstadoEmEdicao()) {
					RetornoValidacao retorno = validadorHistLanLal.validarImplementado();
					if (retorno != null) {
						// Once an error blocks closing, the default close operation stays
						// DO_NOTHING_ON_CLOSE. Later closes through this button then rely on the
						// OK click below, whose AcaoSalvar hides the dialog.
						setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getMensagemValidacao());
						return;
					}
				}
				if (tableModelConta != null) {
					tableModelConta.close();
				}
				if (tableModelCentrosCustos != null) {
					tableModelCentrosCustos.close();
				}
				if (tableModelNumLctos != null) {
					tableModelNumLctos.close();
				}
				// Runs AcaoSalvar through the hidden OK button, so closing by the window button
				// also saves the record in edit state.
				getPnlRodape().getBtnOk().doClick();
			}
		}));
		// Validated again after all fields are loaded, so the history and launch-number fields
		// show their validation state from the start.
		validaTxtHistorico();
		validaNumLCto();
		// Must come last, after every panel field has been assigned, because it walks those
		// panels.
		desabilitaModoEdicao();
	}

	/**
	 * Picks the validator by the record's metadata id. M300 uses the M312 rule; any other id uses
	 * the M362 rule, which is null unless the id is M350. Nothing runs while codCta is empty, as
	 * with an empty accounts table, so no launch-number check appears then.
	 */
	private void validaNumLCto() {
		if (controle.getRegistroLancamento().getMetadadosRegistro().getId().equals("M300")) {
			if (validadorRegistroM312Obrigatorio != null && codCta != null && !"".equals(codCta)) {
				validadorRegistroM312Obrigatorio.setCodCta(codCta);
				validadorRegistroM312Obrigatorio.setCodCcus(codCcus);
				txtNumLcto.chamaValidacao();
			}
		} else {
			if (validadorRegistroM362Obrigatorio != null && codCta != null && !"".equals(codCta)) {
				validadorRegistroM362Obrigatorio.setCodCta(codCta);
				validadorRegistroM362Obrigatorio.setCodCcus(codCcus);
				txtNumLcto.chamaValidacao();
			}
		}
	}

	/**
	 * The central panel has a null layout. The top fields and the summary box therefore use fixed
	 * bounds, and the tab pane sits at (13,180), 900 by 300, below them.
	 */
	private void montarInterfaceGrafica() throws SQLException, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// The title reads "Lançamento de <type description>: <CODIGO> - <DESCRICAO>". The type
		// description is "" when the code has no described value.
		setTextos("Lançamento de " + getTipoLancamento() + ": " + 
				controle.getRegistroLancamento().getCampo("CODIGO").getValor() + " - " +
				controle.getRegistroLancamento().getCampo("DESCRICAO").getValor(), 
				  "Histórico e relacionamentos com contas contábeis e/ou da Parte B");
		getPnlCentral().getParent().setBackground(new Color(250, 239, 213));
		getPnlRodape().getBtnOk().setText("Salvar");
		// The Salvar button stays hidden. The close paths click it from code so that AcaoSalvar
		// runs.
		getPnlRodape().getBtnOk().setVisible(false);
		getPnlRodape().getBtnCancelar().setText("       Fechar       ");
		getPnlCentral().setLayout(null);
		painelLancamento = montarPainelLancamento();
		painelParteB = montarPainelParteB();
		painelResumo = montarPainelResumo();
		painelContaContabil = montarPainelContaContabil();
		painelProcessosLancamento = montarPainelProcessosLancamento();
		tabbedPane.setBounds(13, 180, 900, 300);
		getPnlCentral().add(tabbedPane);
		// Seleciona a aba informada na sessao, se houver
		EnumAbasLancamentosParteA aba = (EnumAbasLancamentosParteA) controle.getSessao()
				.getObjetoNaSessao(EnumAbasLancamentosParteA.class);
		// The session entry is removed after use, so a tab requested once does not reselect itself
		// the next time the dialog is built.
		if (aba != null) {
			tabbedPane.setSelectedIndex(aba.ordinal());
			controle.getSessao().removeObjetoNaSessao(EnumAbasLancamentosParteA.class);
		}
		// setEnabled on a Swing container affects only that component, not its children, so the
		// fields stay usable.
		getContentPane().setEnabled(false);
		getPnlRodape().registrarAcaoBotaoOk(new AcaoSalvar());
		// Fechar blocks on an invalid history in edit state. Otherwise it hides and disposes the
		// dialog, closes the models and still clicks Salvar, so the record is written.
		getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isEstadoEmEdicao()) {
					RetornoValidacao retorno = validadorHistLanLal.validarImplementado();
					if (retorno != null) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getMensagemValidacao());
						return;
					}
				}
				setVisible(false);
				dispose();
				// AcaoSalvar runs after dispose and still reads the field contents kept by the
				// components.
				if (tableModelConta != null) {
					tableModelConta.close();
				}
				if (tableModelCentrosCustos != null) {
					tableModelCentrosCustos.close();
				}
				if (tableModelNumLctos != null) {
					tableModelNumLctos.close();
				}
				getPnlRodape().getBtnOk().doClick();
			}
		});
		validaTxtHistorico();
		validaNumLCto();
	}

	/**
	 * Process tab layout: the type combo and number field on top, an include button beside the
	 * number, the delete button panel on the left and the process table filling the rest.
	 */
	private JPanel montarPainelProcessosLancamento() throws ExcecaoAcessoPersistencia, SQLException {
		JPanel painelProcessosLancamento = new JPanel();
		painelProcessosLancamento.setLayout(new GridBagLayout());
		painelProcessosLancamento.setBorder(BorderFactory.createEmptyBorder());
		GridBagConstraints constraintsPainelBotoes = new GridBagConstraints();
		constraintsPainelBotoes.gridx = 0; // Para separar em duas
		// colunas
		constraintsPainelBotoes.gridy = 2;
		constraintsPainelBotoes.insets = new Insets(5, 5, 5, 0);
		constraintsPainelBotoes.anchor = GridBagConstraints.NORTH;
		constraintsPainelBotoes.weightx = 0;
		constraintsPainelBotoes.weighty = 0;
		constraintsPainelBotoes.fill = GridBagConstraints.NONE;
		constraintsPainelBotoes.gridheight = 2; // Para separar em
		// duas colunas
		GridBagConstraints constraintsPainelProcessos = new GridBagConstraints();
		constraintsPainelProcessos.gridx = 1; // Para separar em duas
		// colunas
		constraintsPainelProcessos.gridy = 2;
		constraintsPainelProcessos.weightx = 1;
		constraintsPainelProcessos.weighty = 1;
		constraintsPainelProcessos.fill = GridBagConstraints.BOTH;
		constraintsPainelProcessos.gridwidth = 3; // Prioridade de tamanho em relacao ao botões
		constraintsPainelProcessos.insets = new Insets(5, 5, 5, 5);
		constraintsPainelProcessos.anchor = GridBagConstraints.NORTH;
		GridBagConstraints constraintsCampos = new GridBagConstraints();
		constraintsCampos.gridx = 1;
		constraintsCampos.gridy = 0;
		constraintsCampos.insets = new Insets(5, 5, 5, 0);
		constraintsCampos.anchor = GridBagConstraints.LINE_START;
		constraintsCampos.weightx = 0;
		constraintsCampos.weighty = 0;
		constraintsCampos.fill = GridBagConstraints.NONE;
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.fill = GridBagConstraints.BOTH;
		constraints2.weightx = 1;
		constraints2.weighty = 1;
		// The model must exist before getTblProcessos, which puts it on the new table and selects
		// its first row.
		tableModelProcessos = obterTableModelProcessos();
		getTblProcessos();
		JScrollPane scrTblProcessos = new JScrollPane();
		scrTblProcessos.setBorder(obterBorda(1));
		scrTblProcessos.setViewportView(tblProcessos);
		scrTblProcessos.getViewport().add(tblProcessos, constraints2);
		JLabel lblTipoProcesso = new JLabel("Tipo do Processo");
		lblTipoProcesso.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblTipoProcesso.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTipoProcesso.setBounds(10, 28, 140, 14);
		lblTipoProcesso.setForeground(corTexto);
		cmbTipoProcesso = new JComboBox();
		// Index 0 is "Nenhum". Choosing it locks and clears the process number; any other type
		// unlocks it.
		cmbTipoProcesso.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (cmbTipoProcesso.getSelectedIndex() == 0) {
					txtNumeroProcesso.setHabilitadoParaEdicao("false");
					txtNumeroProcesso.setEnabled(false);
					txtNumeroProcesso.getInformacao().setConteudo("");
				} else {
					txtNumeroProcesso.setHabilitadoParaEdicao("true");
					txtNumeroProcesso.setEnabled(true);
				}
			}
		});
		cmbTipoProcesso.setFont(new Font("Dialog", Font.PLAIN, 12));
		// The selected index (0, 1 or 2) is what AcaoIncluirProcesso sends to the controller and
		// compares with column 0 of the existing rows.
		cmbTipoProcesso.setModel(new DefaultComboBoxModel(new String[] { "Nenhum", "Judicial", "Administrativo" }));
		cmbTipoProcesso.setBounds(160, 23, 120, 25);
		cmbTipoProcesso.setForeground(corTexto);
		JLabel lblNmeroDoProcesso = new JLabel("Número do Processo");
		lblNmeroDoProcesso.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblNmeroDoProcesso.setHorizontalAlignment(SwingConstants.RIGHT);
		lblNmeroDoProcesso.setBounds(10, 57, 140, 14);
		lblNmeroDoProcesso.setForeground(corTexto);
		txtNumeroProcesso = new JEditAlfaSwixml();
		txtNumeroProcesso.setBounds(160, 53, 173, 25);
		// The number is limited to 20 characters. It starts locked to match the initial "Nenhum"
		// selection of the combo model.
		txtNumeroProcesso.setTamanhoCampo("20");
		txtNumeroProcesso.setHabilitadoParaEdicao("false");
		txtNumeroProcesso.setEnabled(false);
		txtNumeroProcesso.setForeground(corTexto);
		// The include button is taken out of the standard button panel and placed after the number
		// field, leaving only delete in the left panel.
		PainelBotoes pnlBotoesProcessos = getPnlBotoesProcessos();
		JButtonVep btnAddPnlProcessos = pnlBotoesProcessos.getBtnIncluir();
		pnlBotoesProcessos.remove(pnlBotoesProcessos.getBtnIncluir());
		painelProcessosLancamento.add(lblTipoProcesso, constraintsCampos);
		constraintsCampos.gridx = 2;
		constraintsCampos.gridy = 0;
		painelProcessosLancamento.add(cmbTipoProcesso, constraintsCampos);
		constraintsCampos.gridx = 1;
		constraintsCampos.gridy = 1;
		painelProcessosLancamento.add(lblNmeroDoProcesso, constraintsCampos);
		constraintsCampos.gridx = 2;
		constraintsCampos.gridy = 1;
		constraintsCampos.fill = GridBagConstraints.BOTH;
		painelProcessosLancamento.add(txtNumeroProcesso, constraintsCampos);
		constraintsCampos.gridx = 3;
		constraintsCampos.gridy = 1;
		constraintsCampos.fill = GridBagConstraints.NONE;
		painelProcessosLancamento.add(btnAddPnlProcessos, constraintsCampos);
		painelProcessosLancamento.add(pnlBotoesProcessos, constraintsPainelBotoes);
		painelProcessosLancamento.add(scrTblProcessos, constraintsPainelProcessos);
		// Added third, after Parte B and Contas Contábeis, so its tab index is 2.
		tabbedPane.addTab(EnumAbasLancamentosParteA.ABA_PROCESSOS.getDescricao(), painelProcessosLancamento);
		return painelProcessosLancamento;
	}

	/**
	 * The accounting tab is a vertical chain: accounts table at grid row 0, cost centres at row 2,
	 * the launch-number entry row at row 4 and the launch-number table at row 5, each with its
	 * button panel on the left. Each table is queried with the first row of the table above it, so
	 * the three models must be built in this order.
	 */
	private JPanel montarPainelContaContabil() throws SQLException, ExcecaoAcessoPersistencia {
		JPanel painelContasContabeis = new JPanel();
		painelContasContabeis.setLayout(new GridBagLayout());
		painelContasContabeis.setBorder(BorderFactory.createEmptyBorder());
		GridBagConstraints constraintsPainelBotoes = new GridBagConstraints();
		constraintsPainelBotoes.gridx = 0; // Para separar em duas
		// colunas
		constraintsPainelBotoes.gridy = 0;
		constraintsPainelBotoes.insets = new Insets(5, 5, 5, 0);
		constraintsPainelBotoes.anchor = GridBagConstraints.NORTH;
		constraintsPainelBotoes.weightx = 0;
		constraintsPainelBotoes.weighty = 0;
		constraintsPainelBotoes.fill = GridBagConstraints.NONE;
		constraintsPainelBotoes.gridheight = 2; // Para separar em
		// duas colunas
		GridBagConstraints constraintsPaneCC = new GridBagConstraints();
		constraintsPaneCC.gridx = 1; // Para separar em duas
		// colunas
		constraintsPaneCC.gridy = 0;
		constraintsPaneCC.weightx = 1;
		constraintsPaneCC.weighty = 1;
		constraintsPaneCC.fill = GridBagConstraints.BOTH;
		constraintsPaneCC.gridwidth = 2; // Prioridade de tamanho em relacao ao botões
		constraintsPaneCC.insets = new Insets(5, 5, 5, 5);
		constraintsPaneCC.anchor = GridBagConstraints.NORTH;
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		// Accounts come straight from the controller. getTblContas then wraps the model in a table
		// and selects row 0 when any rows exist.
		tableModelConta = new TableModelContaParteA(controle.obterContas());
		getTblContas();
		JScrollPane scrTblContas = new JScrollPane();
		scrTblContas.setBorder(obterBorda(1));
		scrTblContas.setViewportView(tblContas);
		scrTblContas.getViewport().add(tblContas, constraints);
		painelContasContabeis.add(getPnlBotoesRelacionamento2CC(), constraintsPainelBotoes);
		painelContasContabeis.add(scrTblContas, constraintsPaneCC);
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		// Takes the first account's code, or "" when there are no accounts; the cost-centre query
		// below then runs with that empty code.
		codCta = tableModelConta.getRowCount() > 0 ? tableModelConta.getValueAt(0, 0).toString() : "";
		tableModelCentrosCustos = obterTableModelCentrosCustos(codCta);
		getTblCentrosCustos();
		if (scrTblCentrosCustos == null) {
			scrTblCentrosCustos = new JScrollPane();
			scrTblCentrosCustos.setBorder(obterBorda(1));
		}
		scrTblCentrosCustos.setViewportView(tblCentrosCustos);
		scrTblCentrosCustos.getViewport().add(tblCentrosCustos, constraints);
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 5;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraintsPainelBotoes.gridx = 0;
		constraintsPainelBotoes.gridy = 2;
		painelContasContabeis.add(getPnlBotoesRelacionamento2Ccus(), constraintsPainelBotoes);
		constraintsPaneCC.gridx = 1;
		constraintsPaneCC.gridy = 2;
		painelContasContabeis.add(scrTblCentrosCustos, constraintsPaneCC);
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		// Takes the first cost centre's model value, or "" when the account has none.
		codCcus = tableModelCentrosCustos.getRowCount() > 0 ? tableModelCentrosCustos.getValueAt(0, 0).toString() : "";
		tableModelNumLctos = obterTableModelNumLcto(codCta, codCcus);
		getTblNumLctos();
		JScrollPane scrTblNumLctos = new JScrollPane();
		scrTblNumLctos.setBorder(obterBorda(1));
		scrTblNumLctos.setViewportView(tblNumLctos);
		scrTblNumLctos.getViewport().add(tblNumLctos, constraints);
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 5;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraintsPainelBotoes.gridx = 0;
		constraintsPainelBotoes.gridy = 5;
		// As in the process tab, the include button moves next to the number field and only delete
		// stays in the left panel.
		PainelBotoes pnlBotoesNumLcto = getPnlBotoesRelacionamento2NumLcto();
		JButtonVep btnAddPnlNumLcto = pnlBotoesNumLcto.getBtnIncluir();
		pnlBotoesNumLcto.remove(pnlBotoesNumLcto.getBtnIncluir());
		painelContasContabeis.add(pnlBotoesNumLcto, constraintsPainelBotoes);
		JPanel panelNumeroLancamentos = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		panelNumeroLancamentos.setLayout(gridBagLayout);
		JLabel lblNumLctos = new JLabel("Número do lançamento contábil:");
		lblNumLctos.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblNumLctos.setForeground(corTexto);
		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.gridx = 0;
		constraints1.gridy = 0;
		constraints1.gridwidth = 1; // Para nao expandir em colunas
		panelNumeroLancamentos.add(lblNumLctos, constraints1);
		// Built from the descriptor's id and version and compared below to pick which M312 or M362
		// rule class applies.
		int versaoDescritor = Integer.valueOf(descritor.getId() + descritor.getVersao());
		txtNumLcto = new JEditAlfaSwixml();
		// Validador do numero do lancamento contabil conforme a versao do descritor
		if (controle.getRegistroLancamento().getMetadadosRegistro().getId().equals("M300")) {
			if (versaoDescritor < 10021) {
				validadorRegistroM312Obrigatorio = new RegraRegistroM312Obrigatorio(controle.getDescritor(),
						controle.getPersistencia(), controle.getSessao());
			} else {
				validadorRegistroM312Obrigatorio = new RegraRegistroM312Obrigatorio1002V1(controle.getDescritor(),
						controle.getPersistencia(), controle.getSessao());
			}
			validadorRegistroM312Obrigatorio
					.setPerApur(controle.getRegistroPeriodo().getCampo("PER_APUR").getValor());
			txtNumLcto.getInformacao().addValidador(validadorRegistroM312Obrigatorio);
		} else if (controle.getRegistroLancamento().getMetadadosRegistro().getId().equals("M350")) {
			if (versaoDescritor < 10021) {
				validadorRegistroM362Obrigatorio = new RegraRegistroM362Obrigatorio(controle.getDescritor(),
						controle.getPersistencia(), controle.getSessao());
			} else {
				validadorRegistroM362Obrigatorio = new RegraRegistroM362Obrigatorio1002V1(controle.getDescritor(),
						controle.getPersistencia(), controle.getSessao());
			}
			validadorRegistroM362Obrigatorio
					.setPerApur(controle.getRegistroPeriodo().getCampo("PER_APUR").getValor());
			txtNumLcto.getInformacao().addValidador(validadorRegistroM362Obrigatorio);
		}
		txtNumLcto.setTamanhoCampo("255");
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 1;
		constraints2.gridy = 0;
		constraints2.gridwidth = 1; // Para nao expandir em colunas
		constraints2.weightx = 1;
		constraints2.fill = GridBagConstraints.BOTH;
		constraints2.insets = new Insets(5, 5, 5, 5);
		panelNumeroLancamentos.add(txtNumLcto, constraints2);
		GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.gridx = 2;
		constraints3.gridy = 0;
		constraints3.weightx = 1;
		panelNumeroLancamentos.add(btnAddPnlNumLcto, constraints3);
		GridBagConstraints constraintsPanelLancamentos = new GridBagConstraints();
		constraintsPanelLancamentos.gridx = 1;
		constraintsPanelLancamentos.gridy = 4;
		constraintsPanelLancamentos.gridwidth = GridBagConstraints.REMAINDER;
		constraintsPanelLancamentos.weightx = 1;
		constraintsPanelLancamentos.insets = new Insets(5, 5, 1, 5);
		constraintsPanelLancamentos.fill = GridBagConstraints.BOTH;
		painelContasContabeis.add(panelNumeroLancamentos, constraintsPanelLancamentos);
		constraintsPaneCC.gridx = 1;
		constraintsPaneCC.gridy = 5;
		painelContasContabeis.add(scrTblNumLctos, constraintsPaneCC);
		// Called after the cost-centre table and model exist, since it works through
		// getTblCentrosCustos.
		configuraTblCentrosCustos();
		tabbedPane.addTab(EnumAbasLancamentosParteA.ABA_CONTAS_CONTABEIS.getDescricao(), painelContasContabeis);
		return painelContasContabeis;
	}

	/**
	 * Part B tab: the button panel on the left and the Part B table filling the rest.
	 */
	private JPanel montarPainelParteB() throws SQLException, ExcecaoAcessoPersistencia {
		JPanel painelParteB = new JPanel();
		painelParteB.setLayout(new GridBagLayout());
		painelParteB.setBorder(BorderFactory.createEmptyBorder());
		GridBagConstraints constraintsPainelBotoes = new GridBagConstraints();
		constraintsPainelBotoes.gridx = 0; // Para separar em duas
		// colunas
		constraintsPainelBotoes.gridy = 0;
		constraintsPainelBotoes.insets = new Insets(5, 5, 5, 0);
		constraintsPainelBotoes.anchor = GridBagConstraints.NORTH;
		constraintsPainelBotoes.weightx = 0;
		constraintsPainelBotoes.weighty = 0;
		constraintsPainelBotoes.fill = GridBagConstraints.NONE;
		constraintsPainelBotoes.gridheight = 2; // Para separar em
		// duas colunas
		GridBagConstraints constraintsPainelParteB = new GridBagConstraints();
		constraintsPainelParteB.gridx = 1; // Para separar em duas
		// colunas
		constraintsPainelParteB.gridy = 0;
		constraintsPainelParteB.weightx = 1;
		constraintsPainelParteB.weighty = 1;
		constraintsPainelParteB.fill = GridBagConstraints.BOTH;
		constraintsPainelParteB.gridwidth = 2; // Prioridade de tamanho em relacao ao botões
		constraintsPainelParteB.insets = new Insets(5, 5, 5, 5);
		constraintsPainelParteB.anchor = GridBagConstraints.NORTH;
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		getTabelaParteB();
		JScrollPane scrollTabelaParteB = new JScrollPane();
		scrollTabelaParteB.setBorder(obterBorda(1));
		scrollTabelaParteB.setViewportView(tabelaParteB);
		scrollTabelaParteB.getViewport().add(tabelaParteB, constraints);
		painelParteB.add(getPainelBotoesParteB(), constraintsPainelBotoes);
		painelParteB.add(scrollTabelaParteB, constraintsPainelParteB);
		tabbedPane.addTab(EnumAbasLancamentosParteA.ABA_PARTE_B.getDescricao(), painelParteB);
		return painelParteB;
	}

	/**
	 * Include opens DialogContaParteB with the codes already in the table. Delete asks for
	 * confirmation, removes the record through the controller and then the row from the model.
	 * Both paths recompute the Part B net and then the Part A value.
	 */
	protected PainelBotoes getPainelBotoesParteB() {
		PainelBotoes painelBotoesParteB = new PainelBotoes("INCLUIR_EXCLUIR");
		painelBotoesParteB.setName("painelBotoes");
		painelBotoesParteB.getBtnIncluir().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Column 0 holds each Part B account code.
					ArrayList<String> contas = new ArrayList<String>(tableModelParteB.getRowCount());
					for (int i = 0; i < tableModelParteB.getRowCount(); i++) {
						contas.add(tableModelParteB.getValueAt(i, 0).toString());
					}
					DialogContaParteB dialog = new DialogContaParteB(DialogLancamentosParteA.this, controle,
							contas);
					dialog.setVisible(true);
					// Nothing changes when the user leaves DialogContaParteB without saving.
					if (dialog.acionouSalvar()) {
						// The controller builds the new row for the chosen code.
						// adicionarLinhaTabelaParteB turns its BigDecimal cells into strings.
						adicionarLinhaTabelaParteB(
								controle.gerarValoresContaParteB(dialog.getCodigoContaSelecionada(), null));
						atualizarValorLancamentoParteB();
						atualizarValorLancamentoParteA();
					}
				} catch (Exception e1) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
				}
			}
		});
		painelBotoesParteB.getBtnExcluir().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty table ignores the click; with rows but no selection, the user gets a
				// warning.
				if (tableModelParteB.getRowCount() > 0) {
					try {
						if (tabelaParteB.getSelectedRow() != -1) {
							if (ExibirMensagem.obterUnicaInstancia()
									.solicitarConfirmacao("Deseja excluir a conta da parte B?") == JOptionPane.OK_OPTION) {
								String codCtaB = tableModelParteB.getValueAt(tabelaParteB.getSelectedRow(), 0)
										.toString();
								// The database record is removed before the row, so a persistence
								// failure leaves the row in the table.
								controle.removerRegistroContaParteB(codCtaB);
								tableModelParteB.removeRow(tabelaParteB.getSelectedRow());
								atualizarValorLancamentoParteB();
								atualizarValorLancamentoParteA();
							}
						} else {
							ExibirMensagem.obterUnicaInstancia()
									.exibirMensagemAviso("Selecione uma conta para excluir.");
						}
					} catch (ExcecaoAcessoPersistencia e1) {
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
					}
				}
			}
		});
		return painelBotoesParteB;
	}

	/**
	 * Builds the Part B table lazily, once; later calls return the same table and model.
	 */
	private JTable getTabelaParteB() {
		if (tabelaParteB == null) {
			tableModelParteB = new TableModelParteB();
			// Only UPDATE events (cell edits) are written back. The code, the value in column 8
			// and the C/D indicator in column 9 of the first changed row go to the controller,
			// then both totals are recomputed. Rows added or removed through addRow and removeRow
			// are not persisted here.
			tableModelParteB.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					if (e.getType() == TableModelEvent.UPDATE) {
						try {
							controle.atualizarRegistroParteB(
									tableModelParteB.getValueAt(e.getFirstRow(), 0).toString(),
									tableModelParteB.getValueAt(e.getFirstRow(), 8).toString(),
									tableModelParteB.getValueAt(e.getFirstRow(), 9).toString());
							atualizarValorLancamentoParteB();
							atualizarValorLancamentoParteA();
						} catch (ExcecaoAcessoPersistencia ex) {
							TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
						}
					}
				}
			});
			tabelaParteB = new JTable(tableModelParteB) {

				private static final long serialVersionUID = -2745734484237981020L;

				// ToolTip
				public String getToolTipText(MouseEvent e) {
					java.awt.Point p = e.getPoint();
					int rowIndex = rowAtPoint(p);
					if (rowIndex < 0) {
						return "";
					}
					int colIndex = columnAtPoint(p);
					if (colIndex < 0) {
						return "";
					}
					Object o = getValueAt(rowIndex, colIndex);
					return o != null ? o.toString() : "";
				}

				public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
					Component c = super.prepareRenderer(renderer, row, column);
					// Column 1 is greyed on rows whose value cell is locked; the model decides
					// which rows are editable.
					if (!tableModelParteB.isCellEditable(row, 8) && column == 1) {
						// Este setForeground afeta somente a celula. Para outras colunas ou linhas
						// deve-se utilizar o metodo supra
						c.setForeground(Color.GRAY);
					} else {
						c.setForeground(getForeground());
					}
					// Columns 8 and 9 keep a white background even on the selected row, marking
					// them as the input cells.
					if (column > 7) {
						c.setBackground(Color.WHITE);
					} else {
						if (isRowSelected(row)) {
							c.setBackground(selectionBackground);
						} else {
							c.setBackground(getBackground());
						}
					}
					// Even columns from 2 to 8 are right-aligned and odd columns from 3 to 9 are
					// centred.
					switch (column) {
					case 2:
					case 4:
					case 6:
					case 8:
						if (renderer instanceof DefaultTableCellRenderer) {
							((DefaultTableCellRenderer) renderer).setHorizontalAlignment(SwingConstants.RIGHT);
						}
						break;
					case 3:
					case 5:
					case 7:
					case 9:
						if (renderer instanceof DefaultTableCellRenderer) {
							((DefaultTableCellRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);
						}
						break;
					}
					return c;
				}
			};
			tabelaParteB.getTableHeader().setResizingAllowed(false);
			tabelaParteB.getTableHeader().setReorderingAllowed(false);
			tabelaParteB.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Stops an edit when the table loses focus, so clicking a button does not leave a
			// half-typed value outside the model.
			tabelaParteB.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			tabelaParteB.setFont(obterFonte());
			// Value editor: two-decimal format, at most 19 characters, negatives refused. The sign
			// comes from the C/D column instead.
			JNumberFormatField num = new JNumberFormatField(new DecimalFormat("0.00"));
			num.setLimit(19);
			num.setAlignmentY(4.0F);
			num.setBorder(BorderFactory.createLoweredBevelBorder());
			num.setAceitaNumerosNegativos(false);
			tabelaParteB.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(num));
			// The debit/credit editor offers only "C" and "D". atualizarValorLancamentoParteB
			// treats "C" as negative.
			final JComboBox comboBox = new JComboBox(new String[] { "C", "D" });
			tabelaParteB.getColumnModel().getColumn(9).setCellEditor(new ComboBoxCellEditor(comboBox));
			// Auto resize is off, so the fixed preferred widths below are kept and the table
			// scrolls sideways when it is wider than the tab.
			tabelaParteB.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tabelaParteB.getColumnModel().getColumn(0).setPreferredWidth(105);
			tabelaParteB.getColumnModel().getColumn(1).setPreferredWidth(191);
			tabelaParteB.getColumnModel().getColumn(2).setPreferredWidth(80);
			tabelaParteB.getColumnModel().getColumn(3).setPreferredWidth(27);
			tabelaParteB.getColumnModel().getColumn(4).setPreferredWidth(160);
			tabelaParteB.getColumnModel().getColumn(5).setPreferredWidth(27);
			tabelaParteB.getColumnModel().getColumn(6).setPreferredWidth(105);
			tabelaParteB.getColumnModel().getColumn(7).setPreferredWidth(27);
			tabelaParteB.getColumnModel().getColumn(8).setPreferredWidth(80);
			tabelaParteB.getColumnModel().getColumn(9).setPreferredWidth(37);
			// One DecimalFormatRenderer instance formats the four amount columns, and it expects
			// string cell values.
			DecimalFormatRenderer renderer = new DecimalFormatRenderer();
			tabelaParteB.getColumnModel().getColumn(2).setCellRenderer(renderer);
			tabelaParteB.getColumnModel().getColumn(4).setCellRenderer(renderer);
			tabelaParteB.getColumnModel().getColumn(6).setCellRenderer(renderer);
			tabelaParteB.getColumnModel().getColumn(8).setCellRenderer(renderer);
			// When an editable row is selected, the C/D combo's tooltip is built from the
			// controller's two descriptions for the code in column 7: the first for C, the second
			// for D.
			tabelaParteB.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if ((tabelaParteB.getSelectedRow() > -1)
							&& (tabelaParteB.isCellEditable(tabelaParteB.getSelectedRow(), 8))) {
						String[] descricoes = controle.getDescricaoCreditoDebito(
								tableModelParteB.getValueAt(tabelaParteB.getSelectedRow(), 7).toString());
						comboBox.setToolTipText(
								String.format("<html>C - %s<br/>D - %s</html>", descricoes[0], descricoes[1]));
					}
				}
			});
		}
		return tabelaParteB;
	}

	/**
	 * Summary box at fixed bounds in the central panel. Both fields are read-only, accept negative
	 * values and are filled only by code.
	 */
	private JPanel montarPainelResumo() {
		JPanel painelResumo = new JPanel();
		painelResumo.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		painelResumo.setBounds(13, 76, 460, 88);
		painelResumo.setLayout(null);
		getPnlCentral().add(painelResumo);
		JLabel lblValorLancamento = new JLabel("Valor do Lançamento na Parte B");
		lblValorLancamento.setToolTipText(lblValorLancamento.getText());
		lblValorLancamento.setHorizontalAlignment(SwingConstants.RIGHT);
		lblValorLancamento.setBounds(2, 20, 220, 14);
		lblValorLancamento.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblValorLancamento.setForeground(corTexto);
		painelResumo.add(lblValorLancamento);
		JLabel lblTotalLancamentos = new JLabel("Total de Lançamentos Contábeis");
		lblTotalLancamentos.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTotalLancamentos.setForeground(new Color(111, 66, 22));
		lblTotalLancamentos.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblTotalLancamentos.setBounds(2, 49, 220, 14);
		painelResumo.add(lblTotalLancamentos);
		txtValLancParteBResumo = new JNumberFormatField();
		txtValLancParteBResumo.setHorizontalAlignment(SwingConstants.RIGHT);
		txtValLancParteBResumo.setEnabled(false);
		txtValLancParteBResumo.setEditable(false);
		txtValLancParteBResumo.setForeground(new Color(111, 66, 22));
		txtValLancParteBResumo.setBounds(240, 17, 201, 25);
		txtValLancParteBResumo.setAceitaNumerosNegativos(true);
		painelResumo.add(txtValLancParteBResumo);
		txtTotalLancamentos = new JNumberFormatField();
		txtTotalLancamentos.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTotalLancamentos.setForeground(new Color(111, 66, 22));
		txtTotalLancamentos.setEnabled(false);
		txtTotalLancamentos.setEditable(false);
		txtTotalLancamentos.setBounds(240, 45, 201, 25);
		txtTotalLancamentos.setAceitaNumerosNegativos(true);
		painelResumo.add(txtTotalLancamentos);
		return painelResumo;
	}

	/**
	 * Sums column 8 over rows whose value cell is editable, negating "C" rows, then negates the
	 * total when TIPO_LANCAMENTO is E or P. Example: rows D 100.00 and C 30.00 give 100 - 30 =
	 * 70.00, and for type E the field shows -70.00. When no row is editable, the field is left
	 * empty rather than set to zero.
	 */
	private void atualizarValorLancamentoParteB() {
		BigDecimal lancamentosTotais = BigDecimal.ZERO;
		boolean realizouSoma = false;
		for (int i = 0; i < tableModelParteB.getRowCount(); i++) {
			if (tableModelParteB.isCellEditable(i, 8)) {
				BigDecimal lancamento = UtilString
						.converteToBigDecimal(tableModelParteB.getValueAt(i, 8).toString());
				if (tableModelParteB.getValueAt(i, 9).toString().equals("C")) {
					lancamento = lancamento.multiply(new BigDecimal(-1));
				}
				lancamentosTotais = lancamentosTotais.add(lancamento);
				realizouSoma = true;
			}
		}
		if (realizouSoma) {
			String tipoLancamento = controle.getRegistroLancamento().getCampo("TIPO_LANCAMENTO").getValor();
			if (tipoLancamento.equalsIgnoreCase("E") || tipoLancamento.equalsIgnoreCase("P")) {
				lancamentosTotais = lancamentosTotais.multiply(new BigDecimal(-1));
			}
			txtValLancParteBResumo.setValue(lancamentosTotais);
		} else {
			txtValLancParteBResumo.setText("");
		}
	}

	/**
	 * Reads the accounting total from the controller, then recomputes the Part A value, since that
	 * value depends on the total.
	 */
	private void calculaTotalLancamentosContabeis() throws ExcecaoAcessoPersistencia {
		txtTotalLancamentos.setValue(controle.obterTotalLancamentosContabeis());
		atualizarValorLancamentoParteA();
	}

	/**
	 * The Part A value is editable with no relationship or with both Part B and accounting links,
	 * and locked when only one kind is linked. atualizarValorLancamentoParteA repeats the same
	 * rule.
	 */
	private void habilitarCampoValorLancamentoParteA() {
		if (getTipoRelacionamento() == EnumTipoRelacionamento.SEM_RELACIONAMENTO) {
			txtValorLancamentoParteA.setHabilitadoParaEdicao("true");
		} else if (getTipoRelacionamento() == EnumTipoRelacionamento.PARTE_B_CONTA_CONTABIL) {
			txtValorLancamentoParteA.setHabilitadoParaEdicao("true");
		} else {
			txtValorLancamentoParteA.setHabilitadoParaEdicao("false");
		}
	}

	/**
	 * Writes the given value into the launch record's VALOR field and saves the record, only in
	 * edit state. Failures go to the boundary exception handler.
	 */
	private void atualizaRegistroBanco(String valor) {
		try {
			if (isEstadoEmEdicao()) {
				controle.getRegistroLancamento().getCampo("VALOR").setValor(valor);
				controle.getPersistencia().getRegistroDAO().atualizar(controle.getRegistroLancamento());
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * With no relationship, the stored VALOR is shown, or zero when that field counts as empty.
	 * Otherwise the value is the Part B net plus the accounting total, e.g. 70.00 + 30.00 =
	 * 100.00. It is saved at once when non-zero and only one kind of link exists. With both kinds
	 * linked, the sum is only shown; AcaoSalvar later writes whatever the field holds.
	 */
	private void atualizarValorLancamentoParteA() {
		BigDecimal valor = BigDecimal.ZERO;
		if (getTipoRelacionamento() == EnumTipoRelacionamento.SEM_RELACIONAMENTO) {
			txtValorLancamentoParteA.setHabilitadoParaEdicao("true");
			String lancamento = controle.getRegistroLancamento().getCampo("VALOR").getValor();
			if (!Campo.verificaVazio(lancamento)) {
				valor = UtilString.converteToBigDecimal(lancamento);
			}
		} else {
			if (getTipoRelacionamento() == EnumTipoRelacionamento.PARTE_B_CONTA_CONTABIL) {
				txtValorLancamentoParteA.setHabilitadoParaEdicao("true");
			} else {
				txtValorLancamentoParteA.setHabilitadoParaEdicao("false");
			}
			valor = txtValLancParteBResumo.getValue();
			valor = valor.add(txtTotalLancamentos.getValue());
			if (valor.compareTo(BigDecimal.ZERO) != 0
					&& getTipoRelacionamento() != EnumTipoRelacionamento.PARTE_B_CONTA_CONTABIL) {
				atualizaRegistroBanco(UtilString.converteBigDecimalToString(valor));
			}
		}
		txtValorLancamentoParteA.getInformacao().setConteudo(UtilString.converteBigDecimalToString(valor));
	}

	/**
	 * Places the Part A value and the history directly on the central panel at fixed bounds and
	 * returns that central panel. painelLancamento is therefore the same panel that also holds the
	 * summary box and the tab pane.
	 */
	private JPanel montarPainelLancamento() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		JLabel lblLancamento = new JLabel("Valor do Lançamento na Parte A");
		lblLancamento.setToolTipText(lblLancamento.getText());
		lblLancamento.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblLancamento.setHorizontalAlignment(SwingConstants.RIGHT);
		lblLancamento.setBounds(13, 13, 220, 14);
		lblLancamento.setForeground(corTexto);
		getPnlCentral().add(lblLancamento);
		JLabel lblHistorico = new JLabel("Histórico");
		lblHistorico.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblHistorico.setHorizontalAlignment(SwingConstants.RIGHT);
		lblHistorico.setBounds(121, 45, 112, 14);
		lblHistorico.setForeground(corTexto);
		getPnlCentral().add(lblHistorico);
		txtValorLancamentoParteA = new JEditDecimalComSinalSwixml();
		txtValorLancamentoParteA.setFont(new Font("Dialog", Font.PLAIN, 12));
		txtValorLancamentoParteA.setQuantidadeCasasDecimais("2");
		txtValorLancamentoParteA.setBounds(243, 8, 210, 25);
		txtValorLancamentoParteA.setForeground(corTexto);
		getPnlCentral().add(txtValorLancamentoParteA);
		txtHistorico = new JEditAlfaSwixml();
		txtHistorico.setBounds(243, 40, 535, 25);
		txtHistorico.setTamanhoCampo("255");
		txtHistorico.setForeground(corTexto);
		getPnlCentral().add(txtHistorico);
		// The history validator needs, from the session, the 0010 and 0020 registers, the external
		// table item for this launch code, the IND_RELACAO field, and whether transports are
		// enabled for all records or for this record's type.
		if (isEstadoEmEdicao()) { // se estiver em edicao
			Registro reg0010 = (Registro) controle.getSessao().getObjetoNaSessao("Registro0010");
			Registro reg0020 = (Registro) controle.getSessao()
					.getObjetoNaSessao("Registro0020");
			MetadadosRegistro metadadosRegistro = controle.getRegistroLancamento().getMetadadosRegistro();
			DadosTabelaLancamentos dados = DadosTabelaLancamentos.obterDadosTabelaLancamentos(
					metadadosRegistro.getId(), reg0010, reg0020, descritor);
			TabelaExterna tabela = dados.getTabela();
			ItemTabelaDinamicaRegistro item = (ItemTabelaDinamicaRegistro) tabela
					.getItem(controle.getRegistroLancamento().getCampo("CODIGO").getValor());
			String indRelacao = controle.getRegistroLancamento().getCampo("IND_RELACAO").getValor();
			boolean efetuarTransportes = ((Escrituracao) controle.getSessao().getObjetoNaSessao(Escrituracao.class))
					.getEfetuarTodosTransportes()
					|| ((Escrituracao) controle.getSessao()
							.getObjetoNaSessao(Escrituracao.class))
									.getEfetuarTransportes(metadadosRegistro);
			validadorHistLanLal = new RegraObrigatorioHistLanLal(txtHistorico, txtValorLancamentoParteA,
					indRelacao, item.getTipo(), efetuarTransportes);
			txtHistorico.getInformacao().addValidador(validadorHistLanLal);
		}
		// Validates the history each time the field loses focus, in edit state only.
		txtHistorico.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				validaTxtHistorico();
			}
		});
		return getPnlCentral();
	}

	/**
	 * Copies VALOR and HIST_LAN_LAL from the launch record into the two top fields, then reloads
	 * the Part B rows.
	 */
	private void carregarRegistros() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		txtValorLancamentoParteA.getInformacao()
				.setConteudo(controle.getRegistroLancamento().getCampo("VALOR").getValor());
		txtHistorico.getInformacao()
				.setConteudo(controle.getRegistroLancamento().getCampo("HIST_LAN_LAL").getValor());
		montaTableModelParteB();
	}

	/**
	 * The outer loop repeats passes until the model is empty, because removing row i shifts the
	 * next row into i while the index moves on. With rows A, B, C, the first pass removes A and C
	 * and the second removes B. Rows are then refilled from the controller and the Part B net
	 * recomputed; the Part A field is not touched.
	 */
	private void montaTableModelParteB() throws ExcecaoAcessoPersistencia {
		while (tableModelParteB.getRowCount() > 0) {
			for (int i = 0; i < tableModelParteB.getRowCount(); i++) {
				tableModelParteB.removeRow(i);
			}
		}
		for (Object[] linha : controle.gerarValoresContasParteB()) {
			adicionarLinhaTabelaParteB(linha);
		}
		atualizarValorLancamentoParteB();
	}

	/**
	 * Converts BigDecimal cells to strings in place, changing the array passed in, because
	 * DecimalFormatRenderer casts cell values to String.
	 */
	private void adicionarLinhaTabelaParteB(Object[] linha) {
		for (int i = 0; i < linha.length; i++) {
			if (linha[i] instanceof BigDecimal) {
				linha[i] = UtilString.converteBigDecimalToString((BigDecimal) linha[i]);
			}
		}
		tableModelParteB.addRow(linha);
	}

	/**
	 * Derived from row counts only. Both tables non-empty gives PARTE_B_CONTA_CONTABIL, only Part
	 * B gives PARTE_B, only accounts gives CONTA_CONTABIL. Neither, or a model not yet built,
	 * gives SEM_RELACIONAMENTO.
	 */
	private EnumTipoRelacionamento getTipoRelacionamento() {
		EnumTipoRelacionamento tipoRelacionamento = EnumTipoRelacionamento.SEM_RELACIONAMENTO;
		if (tableModelParteB != null && tableModelConta != null) {
			if (tableModelParteB.getRowCount() > 0 && tableModelConta.getRowCount() > 0) {
				tipoRelacionamento = EnumTipoRelacionamento.PARTE_B_CONTA_CONTABIL;
			} else if (tableModelParteB.getRowCount() > 0) {
				tipoRelacionamento = EnumTipoRelacionamento.PARTE_B;
			} else if (tableModelConta.getRowCount() > 0) {
				tipoRelacionamento = EnumTipoRelacionamento.CONTA_CONTABIL;
			}
		}
		return tipoRelacionamento;
	}

	/**
	 * Saves IND_RELACAO, the history and the Part A value into the launch record and writes it, in
	 * edit state only. The dialog is hidden whether or not saving succeeded.
	 */
	private class AcaoSalvar implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				validaTxtHistorico();
				if (isEstadoEmEdicao()) {
					// IND_RELACAO stores the enum ordinal, so the saved codes depend on the
					// declaration order of EnumTipoRelacionamento.
					controle.getRegistroLancamento().getCampo("IND_RELACAO")
							.setValor(String.valueOf(getTipoRelacionamento().ordinal()));
					controle.getRegistroLancamento().getCampo("HIST_LAN_LAL")
							.setValor(txtHistorico.getInformacao().asString());
					controle.getRegistroLancamento().getCampo("VALOR")
							.setValor(txtValorLancamentoParteA.getInformacao().asString());
					controle.getPersistencia().getRegistroDAO()
							.atualizar(controle.getRegistroLancamento());
				}
			} catch (Exception e1) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
			}
			setVisible(false);
		}
	}

	/**
	 * Include opens the account mapping dialog; delete removes the selected account's
	 * relationship.
	 */
	protected PainelBotoes getPnlBotoesRelacionamento2CC() {
		PainelBotoes painelBotoesCC = new PainelBotoes("INCLUIR_EXCLUIR");
		painelBotoesCC.setName("painelBotoes");
		painelBotoesCC.getBtnIncluir().addActionListener(new AcaoIncluirRelacionamento2CC());
		painelBotoesCC.getBtnExcluir().addActionListener(new AcaoExcluirRelacionamento2CC());
		return painelBotoesCC;
	}

	/**
	 * Cost centres get no include button here, only deletion of the selected centre.
	 */
	protected PainelBotoes getPnlBotoesRelacionamento2Ccus() {
		PainelBotoes painelBotoesCcus = new PainelBotoes("EXCLUIR");
		painelBotoesCcus.setName("painelBotoes");
		painelBotoesCcus.getBtnExcluir().addActionListener(new AcaoExcluirRelacionamento2Ccus());
		return painelBotoesCcus;
	}

	/**
	 * Its include button is later moved next to the launch-number field by
	 * montarPainelContaContabil.
	 */
	protected PainelBotoes getPnlBotoesRelacionamento2NumLcto() {
		PainelBotoes painelBotoesNumLcto = new PainelBotoes("INCLUIR_EXCLUIR");
		painelBotoesNumLcto.setName("painelBotoes");
		painelBotoesNumLcto.getBtnIncluir().addActionListener(new AcaoIncluirRelacionamento2NumLcto());
		painelBotoesNumLcto.getBtnExcluir().addActionListener(new AcaoExcluirRelacionamento2NumLcto());
		return painelBotoesNumLcto;
	}

	/**
	 * Its include button is later moved next to the process number field by
	 * montarPainelProcessosLancamento.
	 */
	protected PainelBotoes getPnlBotoesProcessos() {
		PainelBotoes painelBotoesProcessos = new PainelBotoes("INCLUIR_EXCLUIR");
		painelBotoesProcessos.setName("painelBotoes");
		painelBotoesProcessos.getBtnIncluir().addActionListener(new AcaoIncluirProcesso());
		painelBotoesProcessos.getBtnExcluir().addActionListener(new AcaoExcluirProcesso());
		return painelBotoesProcessos;
	}

	/**
	 * CustomRenderer is registered only as the renderer for String, so it affects only columns
	 * whose model class is String.
	 */
	private void configuraTblCentrosCustos() {
		getTblCentrosCustos().putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		getTblCentrosCustos().setCellSelectionEnabled(true);
		getTblCentrosCustos().setDefaultRenderer(String.class, new CustomRenderer());
	}

	/**
	 * Queries the cost centres of one account; an empty code still runs the query. The model also
	 * receives the persistence and the M310/M360 metadata.
	 */
	private TableModelCentrosCustosParteA obterTableModelCentrosCustos(String codCta)
			throws ExcecaoAcessoPersistencia, SQLException {
		ResultSet resultados = controle.obterCentrosCustos(codCta);
		IPersistencia persistencia = controle.getPersistencia();
		MetadadosRegistro metadadosRegistroM310_M360 = controle.obterMetadadosRegistroM310_360();
		return new TableModelCentrosCustosParteA(resultados, persistencia, metadadosRegistroM310_M360);
	}

	/**
	 * Launch numbers for one account and cost-centre pair.
	 */
	private TableModelNumLctosParteA obterTableModelNumLcto(String codCta, String codCcus)
			throws ExcecaoAcessoPersistencia, SQLException {
		ResultSet resultados = controle.obterNumLctos(codCta, codCcus);
		return new TableModelNumLctosParteA(resultados);
	}

	private TableModelProcessosParteA obterTableModelProcessos() throws ExcecaoAcessoPersistencia, SQLException {
		ResultSet resultados = controle.obterProcessos();
		return new TableModelProcessosParteA(resultados);
	}

	/**
	 * Builds the accounts table once. setTableModelConta sets its model, and row 0 is selected
	 * programmatically, which does not go through the changeSelection override.
	 */
	private JTable getTblContas() {
		if (tblContas == null) {
			tblContas = new JTable() {
				private static final long serialVersionUID = 1L;

				public String getToolTipText(MouseEvent e) {
					java.awt.Point p = e.getPoint();
					int rowIndex = rowAtPoint(p);
					int colIndex = columnAtPoint(p);
					return (String) getValueAt(rowIndex, colIndex).toString();
				}

				// Runs on user selection. It takes codCta from column 0 of the clicked row, passes
				// it to the validators and swaps in that account's cost centres. After JTable
				// updates the selection, it selects the first cost centre, reloads that centre's
				// launch numbers and revalidates the number field. Programmatic
				// setRowSelectionInterval calls do not pass through here.
				public void changeSelection(final int rowIndex, final int columnIndex, boolean toggle,
						boolean extend) {
					codCta = (String) getValueAt(rowIndex, 0);
					if (validadorRegistroM312Obrigatorio != null) {
						validadorRegistroM312Obrigatorio.setCodCta(codCta);
					}
					if (validadorRegistroM362Obrigatorio != null) {
						validadorRegistroM362Obrigatorio.setCodCta(codCta);
					}
					try {
						// The old model is closed before the new one replaces it.
						tableModelCentrosCustos.close();
						tableModelCentrosCustos = obterTableModelCentrosCustos(codCta);
						getTableModelCentrosCustos();
					} catch (SQLException e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
					} catch (ExcecaoAcessoPersistencia e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
					}
					super.changeSelection(rowIndex, columnIndex, toggle, extend); // Não retirar esta linha
					// For an account with no cost centres, codCcus and the launch-number table
					// keep their previous values.
					if (tableModelCentrosCustos.getRowCount() > 0) {
						tblCentrosCustos.setRowSelectionInterval(0, 0);
						try {
							codCcus = (String) tblCentrosCustos
									.getValueAt(tblCentrosCustos.getSelectedRow(), 0);
							if (tableModelNumLctos != null) {
								tableModelNumLctos.close();
								tableModelNumLctos = obterTableModelNumLcto(codCta, codCcus);
							}
						} catch (ExcecaoAcessoPersistencia e) {
							e.printStackTrace();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						getTableModelNumLcto();
						if (validadorRegistroM312Obrigatorio != null) {
							String codCcus = (String) tblCentrosCustos
									.getValueAt(tblCentrosCustos.getSelectedRow(), 0);
							validadorRegistroM312Obrigatorio.setCodCcus(codCcus);
							txtNumLcto.chamaValidacao();
						}
						if (validadorRegistroM362Obrigatorio != null) {
							String codCcus = (String) tblCentrosCustos
									.getValueAt(tblCentrosCustos.getSelectedRow(), 0);
							validadorRegistroM362Obrigatorio.setCodCcus(codCcus);
							txtNumLcto.chamaValidacao();
						}
					}
				}
			};
			setTableModelConta();
			tblContas.getTableHeader().setResizingAllowed(false);
			tblContas.getTableHeader().setReorderingAllowed(false);
			tblContas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if (tableModelConta.getRowCount() > 0) {
				tblContas.setRowSelectionInterval(0, 0);
			}
			tblContas.setFont(obterFonte());
		}
		return tblContas;
	}

	/**
	 * Builds the table once, from the model created in montarPainelContaContabil.
	 */
	private JTable getTblNumLctos() {
		if (tblNumLctos == null) {
			tblNumLctos = new JTable() {
				private static final long serialVersionUID = 7316798300940544538L;

				public String getToolTipText(MouseEvent e) {
					java.awt.Point p = e.getPoint();
					int rowIndex = rowAtPoint(p);
					int colIndex = columnAtPoint(p);
					return getValueAt(rowIndex, colIndex).toString();
				}
			};
			// setModel recreates the columns from the model. The ID column must therefore be
			// removed again after every setModel, as getTableModelNumLcto and the number actions
			// do.
			tblNumLctos.setModel(tableModelNumLctos);
			// Esconder primeira coluna (ID)
			tblNumLctos.removeColumn(tblNumLctos.getColumn("ID"));
			// Impedir redimensionamento das colunas
			tblNumLctos.getTableHeader().setResizingAllowed(false);
			// Impede a permutação de colunas (drag and drop no header das colunas)
			tblNumLctos.getTableHeader().setReorderingAllowed(false);
			tblNumLctos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // Não permitir seleção múltipla
			if (tableModelNumLctos.getRowCount() > 0) {
				tblNumLctos.setRowSelectionInterval(0, 0);
			}
			tblNumLctos.setFont(obterFonte());
		}
		return tblNumLctos;
	}

	/**
	 * Builds the table once and selects the first process row when any exist.
	 */
	private JTable getTblProcessos() {
		if (tblProcessos == null) {
			tblProcessos = new JTable() {
				private static final long serialVersionUID = -5459103724336101169L;

				public String getToolTipText(MouseEvent e) {
					java.awt.Point p = e.getPoint();
					int rowIndex = rowAtPoint(p);
					int colIndex = columnAtPoint(p);
					return (String) getValueAt(rowIndex, colIndex).toString();
				}
			};
			tblProcessos.setModel(tableModelProcessos);
			// Impedir redimensionamento das colunas
			tblProcessos.getTableHeader().setResizingAllowed(false);
			// Impede a permutação de colunas (drag and drop no header das colunas)
			tblProcessos.getTableHeader().setReorderingAllowed(false);
			tblProcessos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // Não permitir seleção múltipla
			if (tableModelProcessos.getRowCount() > 0) {
				tblProcessos.setRowSelectionInterval(0, 0);
			}
			tblProcessos.setFont(obterFonte());
		}
		return tblProcessos;
	}

	/**
	 * Every new accounts model needs TableModelContaListener, since that listener reloads the
	 * model after a change event.
	 */
	private void setTableModelConta() {
		tblContas.setModel(tableModelConta);
		tblContas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // Não permitir seleção múltipla
		tableModelConta.addTableModelListener(new TableModelContaListener());
	}

	/**
	 * Builds the table once. The first-row selection at the end runs on every call, including the
	 * three calls in configuraTblCentrosCustos.
	 */
	private JTable getTblCentrosCustos() {
		if (tblCentrosCustos == null) {
			tblCentrosCustos = new JTable() {
				private static final long serialVersionUID = 1L;

				public String getToolTipText(MouseEvent e) {
					java.awt.Point p = e.getPoint();
					int rowIndex = rowAtPoint(p);
					int colIndex = columnAtPoint(p);
					return (String) getValueAt(rowIndex, colIndex).toString();
				}

				// User selection of a cost centre sets codCcus and reloads the launch numbers for
				// codCta and that centre. After JTable updates the selection, the centre goes to
				// the validator and the number field is revalidated.
				public void changeSelection(final int rowIndex, final int columnIndex, boolean toggle,
						boolean extend) {
					codCcus = (String) getValueAt(rowIndex, 0);
					try {
						tableModelNumLctos.close();
						tableModelNumLctos = obterTableModelNumLcto(codCta, codCcus);
						getTableModelNumLcto();
					} catch (SQLException e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
					} catch (ExcecaoAcessoPersistencia e) {
						TratadorExcecao.getSingleton().tratarExcecao(e);
					}
					super.changeSelection(rowIndex, columnIndex, toggle, extend); // Não retirar esta linha
					if (validadorRegistroM312Obrigatorio != null) {
						String codCcus = (String) tblCentrosCustos.getValueAt(tblCentrosCustos.getSelectedRow(),
								0);
						validadorRegistroM312Obrigatorio.setCodCcus(codCcus);
						txtNumLcto.chamaValidacao();
					}
					if (validadorRegistroM362Obrigatorio != null) {
						String codCcus = (String) tblCentrosCustos.getValueAt(tblCentrosCustos.getSelectedRow(),
								0);
						validadorRegistroM362Obrigatorio.setCodCcus(codCcus);
						txtNumLcto.chamaValidacao();
					}
				}

				// Para não ter highlight entre as colunas 8 e 9, a cor definida aqui
				// (#ffffff) somente atende EXCLUSIVAMENTE a estas colunas
				public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
					Component c = super.prepareRenderer(renderer, row, column);
					if ((column != 8) && (column != 9)) {
						if (isRowSelected(row)) {
							c.setBackground(selectionBackground);
						} else {
							c.setBackground(getBackground());
						}
					} else {
						c.setBackground(new Color(16777215));
					}
					return c;
				}

				// Starting an edit selects the editor's whole text, so typing replaces the old
				// value instead of appending to it.
				public boolean editCellAt(int row, int column, EventObject e) {
					boolean result = super.editCellAt(row, column, e);
					selectAll(e);
					return result;
				}

				// Only text editors are handled. For a null, key or action event, the text is
				// selected at once.
				private void selectAll(EventObject e) {
					final Component editor = getEditorComponent();
					if (editor == null || !(editor instanceof JTextComponent))
						return;
					if (e == null) {
						((JTextComponent) editor).selectAll();
					} else if (e instanceof KeyEvent) {
						((JTextComponent) editor).selectAll();
					} else if (e instanceof ActionEvent) {
						((JTextComponent) editor).selectAll();
					} else if (e instanceof MouseEvent) {
						// When a mouse click starts the edit, the selection is posted to run after
						// the current event, so the click's own caret placement does not undo it.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								((JTextComponent) editor).selectAll();
							}
						});
					}
				}
			};
			getTableModelCentrosCustos();
		}
		if (tableModelCentrosCustos.getRowCount() > 0) {
			tblCentrosCustos.setRowSelectionInterval(0, 0);
		}
		return tblCentrosCustos;
	}

	/**
	 * Draws a lowered bevel on selected cells from column 8 on, matching the bevelled editors used
	 * there.
	 */
	class CustomRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (isSelected && (column >= 8)) {
				setBorder(BorderFactory.createLoweredBevelBorder());
			}
			return c;
		}
	}

	/**
	 * Installs a freshly built cost-centre model: points the accounts table at tableModelConta,
	 * attaches the reload listener, and hides the REGCC_ID column again. It then recreates the
	 * amount and D/C editors on view columns 8 and 9, counted after the hidden column is gone.
	 */
	private void getTableModelCentrosCustos() {
		tblContas.setModel(tableModelConta);
		tableModelCentrosCustos.addTableModelListener(new TableModelCentrosCustosListener());
		tblCentrosCustos.setModel(tableModelCentrosCustos);
		// Esconder primeira coluna (PK)
		tblCentrosCustos.removeColumn(tblCentrosCustos.getColumn("REGCC_ID"));
		tblCentrosCustos.getTableHeader().setResizingAllowed(false);
		// Impede a permutação de colunas (drag and drop no header das colunas)
		tblCentrosCustos.getTableHeader().setReorderingAllowed(false);
		tblCentrosCustos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // Não permitir seleção múltipla
		tblCentrosCustos.setFont(obterFonte());
		// Amount editor: two decimals, at most 19 characters. Unlike the Part B editor,
		// setAceitaNumerosNegativos is not called here.
		JNumberFormatField num = new JNumberFormatField(new DecimalFormat("0.00"));
		num.setLimit(19);
		num.setAlignmentY(2.0F);
		num.setBorder(BorderFactory.createLoweredBevelBorder());
		tblCentrosCustos.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(num));
		// Mascara do campo D/C
		MaskFormatter msk = null;
		try {
			// A one-character mask; "U" upper-cases letters, so typing c yields C, and only C or D
			// are accepted. If the mask cannot be built, the field is created with a null
			// formatter.
			msk = new MaskFormatter("U");
			msk.setValidCharacters("CDcd"); // C e D, maiusculas ou minusculas
			msk.setOverwriteMode(true);
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		// Editor da coluna D/C: aceita apenas C e D
		JFormattedTextField textFieldDC = new JFormattedTextField(msk);
		textFieldDC.setAlignmentY(2.0F);
		textFieldDC.setBorder(BorderFactory.createLoweredBevelBorder());
		tblCentrosCustos.getColumnModel().getColumn(9).setCellEditor(new DefaultCellEditor(textFieldDC));
	}

	/**
	 * The same reinstall for launch numbers: reload listener, hidden ID column, fixed headers and
	 * single selection.
	 */
	private void getTableModelNumLcto() {
		tblNumLctos.setModel(tableModelNumLctos);
		tableModelNumLctos.addTableModelListener(new TableModelNumLctoListener());
		// Esconder primeira coluna (ID)
		tblNumLctos.removeColumn(tblNumLctos.getColumn("ID"));
		tblNumLctos.getTableHeader().setResizingAllowed(false);
		// Impede a permutação de colunas (drag and drop no header das colunas)
		tblNumLctos.getTableHeader().setReorderingAllowed(false);
		tblNumLctos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // Não permitir seleção múltipla
		tblNumLctos.setFont(obterFonte());
	}

	/**
	 * Orange-brown line border with an alpha of 200 out of 255.
	 */
	private Border obterBorda(int largura) {
		return BorderFactory.createLineBorder(new Color(218, 138, 54, 200), largura);
	}

	private Font obterFonte() {
		return new Font("Dialog", Font.PLAIN, 12);
	}

	/**
	 * Any change event on the accounts model closes it and builds a new one from the controller.
	 * That includes fireTableChanged(null) from the action handlers, so firing a change works as a
	 * reload request. The total and the Part A value are then recomputed and the launch-number
	 * rule rechecked.
	 */
	public class TableModelContaListener implements TableModelListener {
		public void tableChanged(TableModelEvent evento) {
			try {
				tableModelConta.close();
				tableModelConta = new TableModelContaParteA(controle.obterContas());
				setTableModelConta();
				calculaTotalLancamentosContabeis();
				validaNumLCto();
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (SQLException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

	/**
	 * Reloads the cost centres for codCta and keeps the selected row index. It then fires a change
	 * on the accounts model, whose listener reloads the accounts too, restores the account row and
	 * recomputes the totals.
	 */
	public class TableModelCentrosCustosListener implements TableModelListener {
		public void tableChanged(TableModelEvent evento) {
			try {
				int linhaCentroCustoSelecionado = tblCentrosCustos.getSelectedRow();
				tableModelCentrosCustos.close();
				tableModelCentrosCustos = obterTableModelCentrosCustos(codCta);
				getTableModelCentrosCustos();
				selecionaLinhaCentroCusto(linhaCentroCustoSelecionado);
				int linhaContaSelecionado = tblContas.getSelectedRow();
				// A null event is a full change, which clears the table's selection; the row index
				// is saved before and restored after.
				tableModelConta.fireTableChanged(null);
				selecionarLinhaConta(linhaContaSelecionado);
				calculaTotalLancamentosContabeis();
				validaNumLCto();
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (SQLException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

	/**
	 * Reloads the launch numbers for the current codCta and codCcus after any change to the
	 * current model.
	 */
	public class TableModelNumLctoListener implements TableModelListener {
		public void tableChanged(TableModelEvent evento) {
			try {
				tableModelNumLctos.close();
				tableModelNumLctos = obterTableModelNumLcto(codCta, codCcus);
				getTableModelNumLcto();
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (SQLException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

	/**
	 * After the mapping dialog closes, the selected account's code is read before the reload and
	 * looked up again afterwards, so the same account stays selected even if its row moved. If no
	 * cost centre was selected, the first one is chosen when any exist.
	 */
	private class AcaoIncluirRelacionamento2CC implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				DialogContasMapeamento dialog = new DialogContasMapeamento(
						PlataformaPPGD.getPlataforma().getJanelaPrincipal(), controle);
				dialog.setVisible(true);
				int linhaContaSelecionado = tblContas.getSelectedRow();
				String codCtaSelecionada = (String) tableModelConta.getValueAt(linhaContaSelecionado, 0);
				tableModelConta.fireTableChanged(null);
				int novaPosicaoLinha = tableModelConta.getLinha(codCtaSelecionada);
				selecionarLinhaConta(novaPosicaoLinha);
				int linhaCentroCustoSelecionado = tblCentrosCustos.getSelectedRow();
				tableModelCentrosCustos.fireTableChanged(null);
				if ((linhaCentroCustoSelecionado == -1) && (tableModelCentrosCustos.getRowCount() > 0)) {
					linhaCentroCustoSelecionado = 0;
				}
				selecionaLinhaCentroCusto(linhaCentroCustoSelecionado);
				calculaTotalLancamentosContabeis();
			} catch (ExcecaoAcessoPersistencia eap) {
				TratadorExcecao.getSingleton().tratarExcecao(eap);
			} catch (SQLException sqle) {
				TratadorExcecao.getSingleton().tratarExcecao(sqle);
			}
		}
	}

	/**
	 * Requires a selected cost centre and a non-blank number that is not already listed. The
	 * duplicate check compares the trimmed text with view column 0, which is the number once ID is
	 * hidden. On success, the model is rebuilt and the field cleared.
	 */
	private class AcaoIncluirRelacionamento2NumLcto implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (tblCentrosCustos.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
						"É necessário selecionar o Centro de Custo pai.");
				return;
			}
			String valorTxtNumLCto = txtNumLcto.getInformacao().asString();
			if (!"".equals((valorTxtNumLCto.trim()))) {
				try {
					for (int i = 0; i < tblNumLctos.getRowCount(); i++) {
						String valor = (String) tblNumLctos.getValueAt(i, 0);
						if (valor.equals(valorTxtNumLCto.trim())) {
							JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
									"Número do lançamento duplicado.");
							return;
						}
					}
					String valorCodCcusLinhaSelecionada = (String) tblCentrosCustos
							.getValueAt(tblCentrosCustos.getSelectedRow(), 0);
					controle.incluirRegNumLcto(valorTxtNumLCto, codCta, valorCodCcusLinhaSelecionada);
					tableModelNumLctos.close();
					// setModel brings the ID column back, hence the removeColumn that follows.
					tableModelNumLctos = new TableModelNumLctosParteA(
							controle.obterNumLctos(codCta, valorCodCcusLinhaSelecionada));
					tblNumLctos.setModel(tableModelNumLctos);
					tblNumLctos.removeColumn(tblNumLctos.getColumn("ID"));
					txtNumLcto.getInformacao().setConteudo("");
					return;
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
							"Erro ao inserir número do lançamento.",
							"", JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
						"Número do lançamento não preenchido.");
			}
		}
	}

	/**
	 * Requires a type index and a non-blank number. A row whose number matches and whose column 0
	 * equals the index as text counts as a duplicate. After an inclusion, the number is cleared
	 * and the combo is left with no selection.
	 */
	private class AcaoIncluirProcesso implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int novoValorCmbTipoProcesso = cmbTipoProcesso.getSelectedIndex();
			String novoValorTxtNumProcesso = txtNumeroProcesso.getInformacao().asString();
			if (!"".equals((novoValorTxtNumProcesso.trim())) && novoValorCmbTipoProcesso != -1) {
				try {
					for (int i = 0; i < tblProcessos.getRowCount(); i++) {
						String valorTipoProc = (String) tblProcessos.getValueAt(i, 0);
						String valorNumPro = (String) tblProcessos.getValueAt(i, 1);
						if ((valorNumPro.equals(novoValorTxtNumProcesso.trim()))
								&& (valorTipoProc.equals(String.valueOf(novoValorCmbTipoProcesso)))) {
							JOptionPane.showMessageDialog(DialogLancamentosParteA.this, "Linha duplicada.");
							return;
						}
					}
					controle.incluirProcesso(novoValorTxtNumProcesso, novoValorCmbTipoProcesso);
					tableModelProcessos.close();
					tableModelProcessos = new TableModelProcessosParteA(controle.obterProcessos());
					tblProcessos.setModel(tableModelProcessos);
					txtNumeroProcesso.getInformacao().setConteudo("");
					cmbTipoProcesso.setSelectedIndex(-1);
					return;
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
							"Erro ao inserir processo referente ao lançamento.",
							"", JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
						"Existem valores não preenchidos.");
			}
		}
	}

	/**
	 * Deletes the selected account's relationship after confirmation. It then reloads the
	 * accounts, cost centres and launch numbers in that order, putting each selection back on the
	 * same index or the nearest lower one still present.
	 */
	private class AcaoExcluirRelacionamento2CC implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int indContaSelecionada = tblContas.getSelectedRow();
			if (indContaSelecionada == -1) {
				JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
						"Selecione a Conta Contábil a ser removida.");
				return;
			}
			// Retrieve value from selected line
			String codCta = (String) tableModelConta.getValueAt(indContaSelecionada, 0);
			int excluir = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(String.format(
					"Tem certeza de que deseja excluir o relacionamento para o código de conta %s?", codCta));
			if (excluir == JOptionPane.OK_OPTION) {
				try {
					controle.excluirRelacionamentoContaContabil(codCta);
					int linhaContaSelecionado = tblContas.getSelectedRow();
					tableModelConta.fireTableChanged(null);
					selecionarLinhaConta(linhaContaSelecionado);
					int linhaCentroCustoSelecionado = tblCentrosCustos.getSelectedRow();
					tableModelCentrosCustos.fireTableChanged(null);
					selecionaLinhaCentroCusto(linhaCentroCustoSelecionado);
					int linhaNumLctoSelecionada = tblNumLctos.getSelectedRow();
					tableModelNumLctos.fireTableChanged(null);
					selecionaLinhaNumLcto(linhaNumLctoSelecionada);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
							"Erro ao remover Conta Contábil.",
							"", JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletion uses the field codCta and the currently selected cost centre. The number model is
	 * then rebuilt and ID hidden again.
	 */
	private class AcaoExcluirRelacionamento2NumLcto implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (tblNumLctos == null || tblNumLctos.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
						"Selecione o número do lançamento a ser removido.");
				return;
			}
			String valorNumLctolinhaSelecionada = (String) tblNumLctos
					.getValueAt(tblNumLctos.getSelectedRow(), 0);
			int excluir = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(String.format(
					"Tem certeza de que deseja excluir o número de lançamento %s?", valorNumLctolinhaSelecionada));
			if (excluir == JOptionPane.OK_OPTION) {
				try {
					String valorCodCcusLinhaSelecionada = (String) tblCentrosCustos
							.getValueAt(tblCentrosCustos.getSelectedRow(), 0);
					controle.excluirRegNumLcto(valorNumLctolinhaSelecionada, codCta,
							valorCodCcusLinhaSelecionada);
					tableModelNumLctos.close();
					tableModelNumLctos = new TableModelNumLctosParteA(
							controle.obterNumLctos(codCta, valorCodCcusLinhaSelecionada));
					tblNumLctos.setModel(tableModelNumLctos);
					tblNumLctos.removeColumn(tblNumLctos.getColumn("ID"));
					txtNumLcto.getInformacao().setConteudo("");
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
							"Erro ao remover número do lançamento.", "",
							JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Column 0 holds the process type and column 1 its number; the controller identifies the row
	 * by both.
	 */
	private class AcaoExcluirProcesso implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (tblProcessos == null || tblProcessos.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(DialogLancamentosParteA.this, "Selecione o processo a ser removido.");
				return;
			}
			int excluir = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
					String.format("Tem certeza de que deseja excluir o processo selecionado ?"));
			if (excluir == JOptionPane.OK_OPTION) {
				try {
					String valorTipoProcSel = (String) tblProcessos.getValueAt(tblProcessos.getSelectedRow(), 0);
					String valorNumProcSel = (String) tblProcessos.getValueAt(tblProcessos.getSelectedRow(), 1);
					controle.excluirProcesso(valorTipoProcSel, valorNumProcSel);
					tableModelProcessos.close();
					tableModelProcessos = new TableModelProcessosParteA(controle.obterProcessos());
					tblProcessos.setModel(tableModelProcessos);
					txtNumeroProcesso.getInformacao().setConteudo("");
					cmbTipoProcesso.setSelectedIndex(-1);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(DialogLancamentosParteA.this, "Erro ao remover o processo.", "",
							JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * When the deleted centre was the account's only row, the accounts model is reloaded first and
	 * its selection restored, before the centres and launch numbers are reloaded.
	 */
	private class AcaoExcluirRelacionamento2Ccus implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (tblCentrosCustos.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
						"Selecione o Centro de Custo a ser removido.");
				return;
			}
			String valorCodCcusLinhaSelecionada = (String) tblCentrosCustos
					.getValueAt(tblCentrosCustos.getSelectedRow(), 0);
			int excluir = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(String.format(
					"Tem certeza de que deseja excluir o relacionamento para o centro de custo %s?",
					valorCodCcusLinhaSelecionada));
			if (excluir == JOptionPane.OK_OPTION) {
				try {
					controle.excluirRelacionamentoCentroCusto(codCta, valorCodCcusLinhaSelecionada);
					if (tableModelCentrosCustos.getRowCount() == 1) {
						int linhaContaSelecionado = tblContas.getSelectedRow();
						tableModelConta.fireTableChanged(null);
						selecionarLinhaConta(linhaContaSelecionado);
					}
					int linhaCentroCustoSelecionado = tblCentrosCustos.getSelectedRow();
					tableModelCentrosCustos.fireTableChanged(null);
					selecionaLinhaCentroCusto(linhaCentroCustoSelecionado);
					int linhaNumLctoSelecionada = tblNumLctos.getSelectedRow();
					tableModelNumLctos.fireTableChanged(null);
					selecionaLinhaNumLcto(linhaNumLctoSelecionada);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(DialogLancamentosParteA.this,
							"Erro ao remover Centro de Custo.", "", JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Selects the given row or, if the model has shrunk, the nearest lower one. Asking for row 3
	 * with two rows left tries 3, then 2, then selects 1. With an empty model or -1, nothing is
	 * selected.
	 */
	private void selecionaLinhaNumLcto(int linhaNumLctoSelecionado) {
		while (linhaNumLctoSelecionado != -1) {
			if (tableModelNumLctos.getRowCount() > linhaNumLctoSelecionado) {
				tblNumLctos.requestFocus();
				tblNumLctos.setRowSelectionInterval(linhaNumLctoSelecionado, linhaNumLctoSelecionado);
				break;
			}
			linhaNumLctoSelecionado--;
		}
	}

	/**
	 * Same downward walk for cost centres, which also moves focus to that table.
	 */
	private void selecionaLinhaCentroCusto(int linhaCentroCustoSelecionado) {
		while (linhaCentroCustoSelecionado != -1) {
			if (tableModelCentrosCustos.getRowCount() > linhaCentroCustoSelecionado) {
				tblCentrosCustos.requestFocus();
				tblCentrosCustos.setRowSelectionInterval(linhaCentroCustoSelecionado,
						linhaCentroCustoSelecionado);
				break;
			}
			linhaCentroCustoSelecionado--;
		}
	}

	/**
	 * Same walk for accounts. codCta is set here too, because programmatic selection skips the
	 * changeSelection override that normally updates it. This method does not reload the
	 * cost-centre model.
	 */
	private void selecionarLinhaConta(int linhaContaSelecionado) {
		while (linhaContaSelecionado != -1) {
			if (tableModelConta.getRowCount() > linhaContaSelecionado) {
				tblContas.setRowSelectionInterval(linhaContaSelecionado, linhaContaSelecionado);
				codCta = tableModelConta.getValueAt(linhaContaSelecionado, 0).toString();
				break;
			}
			linhaContaSelecionado--;
		}
	}

	/**
	 * Escape is bound for the whole focused window. It validates the history and blocks closing
	 * when the history is invalid. Otherwise it closes the models, runs Salvar through the OK
	 * button, then hides and disposes the dialog.
	 */
	private void registrarEscComoTeclaEscape() {
		Action cancelKeyAction = new AbstractAction() {
			private static final long serialVersionUID = -2736990258168245866L;

			public void actionPerformed(ActionEvent e) {
				validaTxtHistorico();
				if (isEstadoEmEdicao()) {
					RetornoValidacao retorno = validadorHistLanLal.validarImplementado();
					if (retorno != null) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getMensagemValidacao());
						return;
					}
				}
				if (tableModelConta != null) {
					tableModelConta.close();
				}
				if (tableModelCentrosCustos != null) {
					tableModelCentrosCustos.close();
				}
				if (tableModelNumLctos != null) {
					tableModelNumLctos.close();
				}
				getPnlRodape().getBtnOk().doClick();
				setVisible(false);
				dispose();
			}
		};
		KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getRootPane().getActionMap();
		if (inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancelar");
			actionMap.put("cancelar", cancelKeyAction);
		}
	}

	/**
	 * Formats string amounts with grouping and two decimals, so an amount of 1234.5 shows as
	 * 1,234.50 under an English locale. Null cells show as empty. Cell values must be strings,
	 * which adicionarLinhaTabelaParteB ensures for Part B rows.
	 */
	static class DecimalFormatRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 2024932971175029268L;
		private static final DecimalFormat formatter = new DecimalFormat("#,##0.00");

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// First format the cell value as required
			String b = "";
			if (value != null) {
				double amount = UtilString.converteToBigDecimal((String) value).doubleValue();
				b = formatter.format(amount);
			}
			// And pass it on to parent class
			return super.getTableCellRendererComponent(table, b, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Returns the description registered for the record's TIPO_LANCAMENTO code in the field
	 * metadata. It returns "" when the map is missing, empty or lacks the code.
	 */
	private String getTipoLancamento() {
		Map<String, String> mapCodDesc = controle.getRegistroLancamento().getCampo("TIPO_LANCAMENTO")
				.getMetadadosCampo().getMetadadosValorValido()
				.getValorDescricao();
		String codigo = controle.getRegistroLancamento().getCampo("TIPO_LANCAMENTO").getValor();
		if (mapCodDesc != null && !mapCodDesc.isEmpty() && mapCodDesc.containsKey(codigo)) {
			return mapCodDesc.get(codigo);
		}
		return "";
	}

	/**
	 * Outside edit state, every panel is disabled. painelLancamento is the central panel that
	 * holds the tab pane, so the tab pane is enabled again afterwards to keep the tabs switchable
	 * for reading.
	 */
	private void desabilitaModoEdicao() {
		Container[] containers = { painelLancamento, painelParteB, painelResumo, painelContaContabil,
				painelProcessosLancamento };
		if (!isEstadoEmEdicao()) {
			for (Container container : containers) {
				UtilLayout.enableComponents(container, false);
			}
			tabbedPane.setEnabled(true);
		}
	}

	private boolean isEstadoEmEdicao() {
		return estado == EnumEstadoEscrituracao.EM_EDICAO;
	}

	/**
	 * Triggers the history field's validators only in edit state, which is when
	 * validadorHistLanLal exists.
	 */
	private void validaTxtHistorico() {
		if (isEstadoEmEdicao()) {
			txtHistorico.chamaValidacao();
		}
	}
}
