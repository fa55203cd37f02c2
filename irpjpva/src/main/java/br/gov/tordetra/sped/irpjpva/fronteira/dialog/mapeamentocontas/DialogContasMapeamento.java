/*
 * Shows a modal dialog listing the accounts of the controller's assessment period in a
 * tree-ordered table. The user ticks accounts, the dialog keeps a running selected balance with a
 * debit/credit indicator, and on OK it hands the selected analytic accounts to the controller.
 * configurarModel rebuilds the table model from the SQL condition held in filtroPesquisaTela,
 * which search and reload rewrite first. One mouse listener drives the table: a click on column 0
 * toggles an account, spreads the change to related accounts, writes it through persistence and
 * updates the total. A second click on another column within 300 ms collapses or expands that
 * account's descendants.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.dialog.mapeamentocontas;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpj.nucleo.controle.mapeamentocontas.ControleMapeamentoContas;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.balanco.ContaContabilMapeamento;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.filtrosconsulta.PainelPesquisaArvoreContas;
import br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais.TableModelContaMapeamento;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * Diálogo para seleção das contas analíticas a serem incluídas no mapeamento.
 */
public class DialogContasMapeamento extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor; it supplies the assessment period, the persistence layer, the
	 * tree helper (getMontador) and the record descriptor used throughout.
	 */
	protected ControleMapeamentoContas controle;
	
	protected static final String TITULO_CONTAS_MAPEAMENTO = "Selecionar Contas para Mapeamento";
	protected static final String AJUDA_CONTAS_MAPEAMENTO = "Selecione as contas analíticas que ainda não foram mapeadas.";
	protected static final String ROTULO_ACAO_INCLUIR = "Incluir Mapeamento";
	protected static final Color COR_DE_FUNDO = new Color(248, 230, 201);

	protected JPanel pnlPrincipal = null;
	protected JPanel jContentPane = null;
	protected JScrollPane tabelaScrPane = null;
	protected JTable tabela = null;
	/**
	 * SQL condition on table alias hi that is passed to the controller queries; every form this
	 * file builds includes the per_apur restriction for the controller's period.
	 */
	protected String filtroPesquisaTela; 
	protected JLabel sldSelecionadoLbl;
	protected Box boxSldSelecionado;
	protected JTextField sldSelecionadoTField;
	/**
	 * Holds "D" or "C" and carries the sign of totSldDisponivel, which is stored as a non-negative
	 * magnitude after each update.
	 */
	protected JTextField indDCTField;
	protected BigDecimal totSldDisponivel = BigDecimal.ZERO;

	protected TableModelContaMapeamento tabelaModel;
	protected TableRowSorter<TableModelContaMapeamento> tableRowSorter;

	/**
	 * Accounts whose selection changed in the latest checkbox click; a new list is created per
	 * click and read by the persistence loop and by the balance update.
	 */
	protected List<ContaContabilMapeamento> contasAlteradas;

	protected PainelPesquisaArvoreContas painelPesquisa;

	/**
	 * Shared by the dialog and the renderer: grouping with two fixed decimals in the default
	 * locale's symbols, so 1234567.8 becomes 1,234,567.80 with '.' and ',' as separators.
	 */
	protected final static DecimalFormat formatter = new DecimalFormat("###,###,##0.00");

	/**
	 * Cria o diálogo e carrega as contas do período de apuração.
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public DialogContasMapeamento(final JFrame janelaPai, ControleMapeamentoContas controleParam) throws ExcecaoAcessoPersistencia {
		super(janelaPai,true);
		this.controle = controleParam;
		// Initial filter restricts only the period, so the first load shows the whole account tree
		// for it.
		this.filtroPesquisaTela = " hi.per_apur = '" + this.controle.getPerApur() + "'";
		// Loads the table before the listener is attached; getTabela creates the JTable lazily on
		// first use.
		configurarModel(true);
		getTabela().addMouseListener(new MouseAdapter() {
			// True between a first click and either a second click or the 300 ms timer reset; this
			// flag is what tells a double click from two single clicks.
			boolean ocorreuUmClick;

			@Override
			public void mouseClicked(final MouseEvent e) {
				final JTable tab = (JTable)e.getSource();
				// These are view indices of the cell just clicked, since the click also selects
				// it.
				int col = tab.getSelectedColumn();
				int lin = tab.getSelectedRow();
				if (ocorreuUmClick) {
					ocorreuUmClick = false;
					// Column 0 is the checkbox column, so a fast second click there only clears
					// the flag and neither toggles nor expands.
					if (lin != -1 && col != -1 && col != 0) {

						// Rows can be hidden by the row filter, so the view row must be converted
						// before asking the model.
						ContaContabilMapeamento contaSelecionada = tabelaModel.getRow(getTabela().convertRowIndexToModel(lin));

						// Filtra os descendentes dessa conta
						ArrayList<RowFilter<Object, Object>> filtros = new ArrayList<RowFilter<Object, Object>>();
						// An expanded account is collapsed by one NOT_EQUAL number filter per
						// descendant on model column 10, combined with AND; a row stays visible
						// only if that column differs from every descendant's idArvore.
						if (contaSelecionada != null && contaSelecionada.isExpandida()) {
							RowFilter.ComparisonType tipoComparacao = RowFilter.ComparisonType.NOT_EQUAL;
							List<ContaContabilMapeamento> descendentes = DialogContasMapeamento.this.controle.getMontador().recuperarDescendentes(contaSelecionada);
							for (ContaContabilMapeamento c : descendentes) {
								RowFilter<Object, Object> f = RowFilter.numberFilter(tipoComparacao, c.getIdArvore(), 10);
								filtros.add(f);
							}
							// Replaces whatever filter was active, so only this account's
							// descendants end up hidden.
							tableRowSorter.setRowFilter(RowFilter.andFilter(filtros));
						} else {
							// Quando a conta estiver 'contraída', ele limpa os filtros
							tableRowSorter.setRowFilter(RowFilter.regexFilter("", 12));
						}
						// Flipped after the filter is chosen, so expandida true means the
						// descendants are currently visible.
						contaSelecionada.setExpandida(!contaSelecionada.isExpandida());
					}
				} else {
					ocorreuUmClick = true;

					//cria timer que cancela a opção 'ocorreuUmClick'
					Timer t = new Timer("doubleclickTimer", false);
					t.schedule(new TimerTask() {
						@Override
						public void run() {
							ocorreuUmClick = false;
						}
					}, 300);

					if (lin != -1 && col != -1 && col == 0) {

						// Recupera a conta que foi selecionada
						ContaContabilMapeamento contaSelecionada = DialogContasMapeamento.this.tabelaModel.getRow(DialogContasMapeamento.this.getTabela().convertRowIndexToModel(lin));
						// Writes the negated selection state into the clicked checkbox cell before
						// the account object is processed.
						DialogContasMapeamento.this.tabela.setValueAt(!contaSelecionada.isSelecionada(), lin, 0);
						// Fresh list so the persistence loop and the balance update see only the
						// accounts touched by this click.
						contasAlteradas = new ArrayList<>();
						DialogContasMapeamento.this.tratarSelecaoConta(contaSelecionada);
						atualizarCampoSaldoDisponivel();
						// Reloads through obterContasHierarquia without rebuilding the tree; the
						// new sorter has no filter, so any collapsed branch shows again.
						configurarModel(false);
						// OK stays disabled until the first checkbox click.
						getPnlRodape().getBtnOk().setEnabled(true);
					}
				}
				// Selection is cleared after every click; the selection background equals the
				// normal background, so selection is never shown.
				tabela.repaint();
				tabela.clearSelection();
			}
		});
		// Runs after the model and listener exist, because layout reads the table through
		// getTabela.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setSize(1000, 580);
		setLocationRelativeTo(getParent());
		setTitle(TITULO_CONTAS_MAPEAMENTO);
		getJContentPane();
		((JPanel) getContentPane()).setBorder(BorderFactory.createLineBorder(new Color(218,138,54,200), 3));
		getContentPane().setBackground(COR_DE_FUNDO);
	}

	/**
	 * This method initializes jContentPane
	 */
	private void getJContentPane() {

		// Places the main panel in row 1 of the central panel, filling both directions with all
		// extra space.
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();

		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
		constraintsPnlPrincipal.weightx = 1.0;
		constraintsPnlPrincipal.weighty = 1.0;
		constraintsPnlPrincipal.gridwidth = 1;
		constraintsPnlPrincipal.gridy = 1;

		jContentPane = (JPanel) getContentPane();
		jContentPane.setSize(800, 800);

		// Starts disabled; the checkbox handler enables it.
		getPnlRodape().getBtnOk().setEnabled(false);
		ajustarPnlAjuda();

		getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
	}

	/**
	 * Este método inicializa o painel principal da tela.
	 * 
	 * @return javax.swing.JPanel JPanel principal da tela
	 */
	private JPanel getPnlPrincipal() {
		// Built only once; later calls return the same panel and register no further button
		// listeners.
		if (pnlPrincipal == null) {			
			GridBagConstraints constraintsScrTabela = new GridBagConstraints();
			constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
			constraintsScrTabela.fill = GridBagConstraints.BOTH;
			constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
			constraintsScrTabela.gridx = 0;
			constraintsScrTabela.gridy = 1;
			constraintsScrTabela.gridwidth = GridBagConstraints.REMAINDER;
			constraintsScrTabela.weightx = 1.0;
			constraintsScrTabela.weighty = 1.0;	

			GridBagConstraints constraintsTabela = new GridBagConstraints();
			constraintsTabela.fill = GridBagConstraints.BOTH;
			constraintsTabela.gridx = 0;
			constraintsTabela.gridy = 0;
			constraintsTabela.gridwidth = 1;
			constraintsTabela.weightx = 1.0;
			constraintsTabela.weighty = 1.0;

			GridBagConstraints constraintsPesquisaPanel = new GridBagConstraints();
			constraintsPesquisaPanel.anchor = GridBagConstraints.WEST;
			constraintsPesquisaPanel.weightx = 1.0D;

			GridBagConstraints constraintsBox = new GridBagConstraints();
			constraintsBox.anchor = GridBagConstraints.EAST;
			constraintsBox.weightx = 1.0D;

			// getScrTabela sets the table as the viewport view on its first call.
			tabelaScrPane = getScrTabela(getTabela());
			tabelaScrPane.getViewport().add(getTabela(), constraintsTabela);
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
			// Search panel and balance box both use relative grid positions, so they share the
			// first row, search on the left and balance on the right; the table sits in row 1
			// across all columns.
			pnlPrincipal.add(getPainelPesquisarPorCampo(), constraintsPesquisaPanel);

			boxSldSelecionado = Box.createHorizontalBox();
			sldSelecionadoLbl = new JLabel("Saldo Selecionado: ");
			sldSelecionadoLbl.setFont(new Font("Dialog", Font.BOLD, 12));
			boxSldSelecionado.add(sldSelecionadoLbl);

			// Starts at zero formatted, 15 columns wide, read-only; limparTotal and
			// atualizarCampoSaldoDisponivel rewrite it.
			sldSelecionadoTField = new JTextField(formatter.format(BigDecimal.ZERO),15);
			sldSelecionadoTField.setBackground(COR_DE_FUNDO);
			sldSelecionadoTField.setEditable(false);
			sldSelecionadoTField.setHorizontalAlignment(JTextField.RIGHT);
			sldSelecionadoTField.setMinimumSize(sldSelecionadoTField.getPreferredSize());
			boxSldSelecionado.add(sldSelecionadoTField);

			// The indicator starts as debit, matching a zero total.
			indDCTField = new JTextField("D");
			indDCTField.setBackground(COR_DE_FUNDO);
			indDCTField.setEditable(false);
			indDCTField.setHorizontalAlignment(JTextField.RIGHT);
			indDCTField.setMinimumSize(indDCTField.getPreferredSize());
			boxSldSelecionado.add(indDCTField);

			pnlPrincipal.add(boxSldSelecionado, constraintsBox);

			pnlPrincipal.add(tabelaScrPane, constraintsScrTabela);

			getPnlRodape().getBtnOk().setText(ROTULO_ACAO_INCLUIR);
			// Cancel closes without calling the controller; selection changes already written per
			// click by tratarSelecaoConta are left as they are.
			getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					DialogContasMapeamento.this.setVisible(false);
					DialogContasMapeamento.this.dispose();
				}
			});
			getPnlRodape().registrarAcaoBotaoOk(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					executarAcaoOk();
				}
			});
		}
		return pnlPrincipal;
	}

	/**
	 * Asks the controller for the selected analytic accounts; an empty list only warns and keeps
	 * the dialog open.
	 */
	protected void executarAcaoOk() {
		try {
			List<ContaContabilMapeamento> lista = this.controle.obterContasAnaliticasSelecionadas();
			if (lista.isEmpty()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione uma ou mais contas análiticas contábeis!");
			} else {
				try {
					// Runs, under a wait message, the controller method carrying the wait
					// annotation, with the list as its one argument; any error there is handled
					// but the dialog still closes.
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde("Incluindo contas selecionadas para mapeamento...", controle, new Object[]{lista});
				} catch (Exception exc) {
					TratadorExcecao.getSingleton().tratarExcecao(exc);
				}
				DialogContasMapeamento.this.setVisible(false);
				DialogContasMapeamento.this.dispose();
			}
		} catch (ExcecaoAcessoPersistencia eap) {
			TratadorExcecao.getSingleton().tratarExcecao(eap);
		}
	}

	/**
	 * Este método inicializa o painel de pesquisa arvore de contas
	 * 
	 * @return painel de pesquisa inicializado
	 */
	public PainelPesquisaArvoreContas getPainelPesquisarPorCampo() {

		// Metadata of record J050 is read on every call, even when the panel already exists,
		// though it is used only on creation.
		MetadadosRegistro metadadosRegistroJ050 = this.controle.getDescritor().getMetadadosRegistro("J050");

		if (painelPesquisa == null) {
			painelPesquisa = new PainelPesquisaArvoreContas(metadadosRegistroJ050, this.controle.getFabricaObjetos(), this.controle.getPersistencia());
			painelPesquisa.setName("painelPesquisarPorCampo");

			painelPesquisa.getBotaoPesquisar().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					pesquisar();
				}
			});

			painelPesquisa.getBotaoRecarregar().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					refresh();
				}
			});
		}

		return painelPesquisa;
	}

	/*
	 * Realiza a pesquisa 
	 */
	private void pesquisar() {
		// Only the first filter from the panel is used; when the list is null or empty nothing is
		// reloaded.
		List<FiltroCampoValorComparador> filtros = getPainelPesquisarPorCampo().getFiltroAPartirDosDadosInformados();
		if (filtros != null && !filtros.isEmpty()) {
			FiltroCampoValorComparador filtroPesquisa = filtros.get(0);
			if (filtroPesquisa != null) {
				if (filtroPesquisa.getId().equals("IND_CTA")) {
					// Account-type filter is an equality with '%' removed and quotes doubled, e.g.
					// "A%" becomes hi.ind_cta = 'A'.
					filtroPesquisaTela = "hi.ind_cta = '" + escaparAspas(filtroPesquisa.getValor().replace("%","")) + "'";
				} else {
					if (filtroPesquisa.getId().equals("NIVEL")) {
						// Level filter is a numeric upper bound, so level 3 shows levels 0 to 3.
						filtroPesquisaTela = "hi.nivel <= " + filtroPesquisa.getValor();
					} else {
						// Any other field is matched with LIKE on the account code, e.g. 1.01%
						// gives hi.cod_cta LIKE '1.01%'.
						filtroPesquisaTela = "hi.cod_cta LIKE '" + escaparAspas(filtroPesquisa.getValor()) + "'";
					}
				}
				filtroPesquisaTela += " AND hi.per_apur = '" + this.controle.getPerApur() + "'";
			} 
			// The reload replaces every row, so the running total is reset to match.
			limparTotal();
			configurarModel(true);
		}
	}

	// Duplica as aspas simples para que o valor informado não encerre o literal SQL
	private static String escaparAspas(String valor) {
		// Example: D'Avila becomes D''Avila; null passes through unchanged.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Resets the level and type combos to their first entries, clears the code field, restores the
	 * period-only filter and reloads the full tree.
	 */
	private void refresh() {

		getPainelPesquisarPorCampo().comboNiveis.setSelectedIndex(0);
		getPainelPesquisarPorCampo().comboTipos.setSelectedIndex(0);
		getPainelPesquisarPorCampo().campoContaContabil.getInformacao().setConteudo("");

		this.filtroPesquisaTela = " hi.per_apur = '" + this.controle.getPerApur() + "'";
		limparTotal();
		configurarModel(true);
	}

	/**
	 * Zero total with debit indicator, matching the initial state of the balance box.
	 */
	private void limparTotal() {
		totSldDisponivel = BigDecimal.ZERO;
		sldSelecionadoTField.setText(DialogContasMapeamento.formatter.format(BigDecimal.ZERO));
		indDCTField.setText("D");
	}

	/**
	 * The view argument is used only when the scroll pane is first created.
	 */
	protected JScrollPane getScrTabela(Component view) {
		if (tabelaScrPane == null) {
			tabelaScrPane = new JScrollPane();
			tabelaScrPane.setBorder(BorderFactory.createLineBorder(new Color(218,138,54,200), 1));
			tabelaScrPane.setViewportView(view);
		}
		return tabelaScrPane;
	}

	/**
	 * Este método inicializa a tabela que será usada nesta tela.
	 * 
	 * @return javax.swing.JTable Tabela dinâmica 
	 */
	protected JTable getTabela() {
		// Colours an unselected row's cells: editable cells get colorBgEditable; otherwise the
		// colour depends on the account's level, with levels 0 and 1 sharing one colour and levels
		// outside 0 to 7 keeping colorBgEditable.
		if (tabela == null) {
			tabela = new JTable() {

				private static final long serialVersionUID = 1L;
				private Color color1 = new Color(14321973);
				private Color color2 = new Color(14587209);
				private Color color3 = new Color(14786909);
				private Color color4 = new Color(15051890);
				private Color color5 = new Color(15317126);
				private Color color6 = new Color(15516826);
				private Color color7 = new Color(16047298);
				private Color colorBgEditable = new Color(16764057);
				@Override
				public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
					Component c = super.prepareRenderer(renderer, row, column);
					int nivel = 0;
					ContaContabilMapeamento conta = ((TableModelContaMapeamento) getModel()).getRow(row);
					nivel = conta.getNivel();
					if (!isRowSelected(row)) {
						Color color = colorBgEditable;
						if (isCellEditable(row, column)) {
							c.setBackground(color);
						} else {
							switch (nivel) {
							case 0:
							case 1:
								color = color1;
								break;

							case 2:
								color = color2;
								break;

							case 3:
								color = color3;
								break;

							case 4:
								color = color4;
								break;

							case 5:
								color = color5;
								break;

							case 6:
								color = color6;
								break;

							case 7:
								color = color7;
								break;

							default:
								break;
							}
							c.setBackground(color);
						}
					}
					return c;
				}	
			};
		}
		return tabela;
	}
	
	/**
	 * Help panel shows the dialog title and the instruction text.
	 */
	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(TITULO_CONTAS_MAPEAMENTO);
		getPnlAjuda().setTextoAjuda(AJUDA_CONTAS_MAPEAMENTO);
	}

	/*
	 *  Renderizador que exibe os valores numéricos das colunas de saldo formatados e alinhados à direita.
	 */
	static class DecimalFormatRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Right alignment suits the formatted balance values.
		 */
		public DecimalFormatRenderer() {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		/**
		 * The cell value must be a Number; it is replaced by its formatted string before the
		 * default renderer draws it.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// Formata
			value = formatter.format(((Number)value));
			// Passa o super
			return super.getTableCellRendererComponent(table,value,isSelected,
					hasFocus,row,column);
		}
	}

	/**
	 * Configura o modelo de dados, criando suas colunas conforme necessário
	 * @param montarArvore 
	 */
	private void configurarModel(boolean montarArvore) {
		// With montarArvore true the controller builds the tree for the filter; otherwise it
		// re-reads the existing hierarchy. On a persistence error the handler runs and tabelaModel
		// keeps its previous value.
		try {
			tabelaModel = new TableModelContaMapeamento(montarArvore? controle.obterContasParaMapeamento(this.filtroPesquisaTela) : controle.obterContasHierarquia(this.filtroPesquisaTela));  
		} catch (ExcecaoAcessoPersistencia eap) {
			TratadorExcecao.getSingleton().tratarExcecao(eap);
		}
		// A new sorter with no filter is created per call, so expand/collapse state is not kept
		// across reloads.
		tableRowSorter = new TableRowSorter<>(tabelaModel);
		getTabela().setModel(tabelaModel);

		// Remove da exibição as colunas ID, NIVEL e TIPO_CONTA
		getTabela().removeColumn(getTabela().getColumn("ID"));
		getTabela().removeColumn(getTabela().getColumn("NIVEL"));
		getTabela().removeColumn(getTabela().getColumn("TIPO_CONTA"));

		getTabela().setRowSorter(tableRowSorter);

		// Define a largura da coluna de seleção
		getTabela().getColumnModel().getColumn(0).setMaxWidth(70);
		getTabela().getColumnModel().getColumn(0).setMinWidth(70);

		getTabela().getTableHeader().setReorderingAllowed(false);
		getTabela().getTableHeader().setResizingAllowed(true);
		// Permite selecionar apenas uma linha por vez
		getTabela().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Define a fonte padrão da tabela
		getTabela().setFont(new Font("Dialog", Font.PLAIN, 12));

		getTabela().setSelectionBackground(getTabela().getBackground());

		// Define o formato de exibição das colunas de saldo
		DecimalFormatRenderer dfr = new DecimalFormatRenderer();
		// View columns 4, 6 and 8 hold balances and get the decimal renderer.
		getTabela().getColumnModel().getColumn(4).setCellRenderer(dfr);
		getTabela().getColumnModel().getColumn(6).setCellRenderer(dfr);
		getTabela().getColumnModel().getColumn(8).setCellRenderer(dfr);
	}

	/**
	 * Toggles the account, collects every account whose state must follow it in contasAlteradas,
	 * then writes each one's state with one update query per account.
	 */
	private void tratarSelecaoConta(ContaContabilMapeamento contaSelecionada) {

		boolean selecionouVariosCentrosDeCustos = false;

		contaSelecionada.setSelecionada(!contaSelecionada.isSelecionada());
		this.contasAlteradas.add(contaSelecionada);

		if (contaSelecionada.isAnalitica()) {
			// Siblings are the descendants of the parent found by idPaiArvore; superiores are the
			// account's ancestors.
			ContaContabilMapeamento pai = this.controle.getMontador().selecionarConta(contaSelecionada.getIdPaiArvore());
			List<ContaContabilMapeamento> irmas = this.controle.getMontador().recuperarDescendentes(pai);
			List<ContaContabilMapeamento> superiores = this.controle.getMontador().recuperarAscendentes(contaSelecionada);

			if (irmas.size()>1){

				List<ContaContabilMapeamento> contasCCDiferentes = this.contasIrmasCentrosDeCustoDiferentes(irmas, contaSelecionada); 

				if (contasCCDiferentes.size()>0){
					// A return of 0 from the confirmation is taken as acceptance; the same-code
					// siblings in other cost centres then take the new state too.
					if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_SELECAO_CONTAS_MULTIPLOS_CENTROS_DE_CUSTO.getMensagem())==0) {
						selecionouVariosCentrosDeCustos = true;
						for (ContaContabilMapeamento conta : contasCCDiferentes) {
							conta.setSelecionada(contaSelecionada.isSelecionada());
							contasAlteradas.add(conta);
						}
					}
				}

				// Se a conta for a primeira irmã selecionada ou se o usuário optou por mapear vários centros de custos, marca todos os ascendentes
				if (isPrimeiraSelecionada(irmas,contaSelecionada) || selecionouVariosCentrosDeCustos) {
					for (ContaContabilMapeamento conta : superiores) {
						conta.setSelecionada(contaSelecionada.isSelecionada());
						contasAlteradas.add(conta);
					}
				}
			}else{
				// An only child always carries its ancestors along.
				for (ContaContabilMapeamento conta : superiores) {
					conta.setSelecionada(contaSelecionada.isSelecionada());
					contasAlteradas.add(conta);
				}
			}
		}else{
			// A synthetic account pushes its new state to every descendant whose state differs;
			// descendants already matching are not added.
			List<ContaContabilMapeamento> filhas = this.controle.getMontador().recuperarDescendentes(contaSelecionada);
			for (ContaContabilMapeamento conta : filhas) {
				if (conta != null && contaSelecionada.isSelecionada() != conta.isSelecionada()) {
					conta.setSelecionada(contaSelecionada.isSelecionada());
					contasAlteradas.add(conta);
				}
			}
		}

		// The list is cleared and refilled for each account; a failed update is handled and the
		// loop goes on with the next account.
		List<ParametroCampoValor> params = new ArrayList<>();
		for (ContaContabilMapeamento c : contasAlteradas) {
			params.clear();
			params.add(new ParametroCampoValor("SELECIONADA",(c.isSelecionada() ? "1" : "0")));
			// IDS carries the account's idArvore as text, with SELECIONADA as "1" or "0".
			params.add(new ParametroCampoValor("IDS",c.getIdArvore().toString()));
			params.add(new ParametroCampoValor("PER_APUR",controle.getPerApur()));
			try {
				controle.getPersistencia().getRegistroDAO().executarAlteracao(EnumQueries.ATUALIZAR_SELECAO_CONTA_J050_TEMP.name(), params);
			} catch (ExcecaoAcessoPersistencia eap) {
				TratadorExcecao.getSingleton().tratarExcecao(eap);
			}
		}
	}

	//Calculo do saldo selecionado
	private void atualizarCampoSaldoDisponivel() {

		BigDecimal menosUm = new BigDecimal(-1);

		for (ContaContabilMapeamento c : contasAlteradas) {

			if (c.isAnalitica() && c.getSaldoDisponivel().compareTo(BigDecimal.ZERO)>0) {

				if ("C".equals(c.getIndDCSaldoDisponivel())){ //Se a conta for crédito
					if ("C".equals(indDCTField.getText())){   //Se o Total for crédito
						if (!c.isSelecionada()){
							// Example: total 150 C, unticking a credit account of 250 gives -150 +
							// 250 = 100, shown as 100 D.
							totSldDisponivel = totSldDisponivel.multiply(menosUm).subtract(c.getSaldoDisponivel().multiply(menosUm));
						}else{
							totSldDisponivel = totSldDisponivel.multiply(menosUm).add(c.getSaldoDisponivel().multiply(menosUm));
						}
					}else{                                    //Se o Total for débito
						if (!c.isSelecionada()){
							//100 - (100 * -1 ) = 200
							totSldDisponivel = totSldDisponivel.subtract(c.getSaldoDisponivel().multiply(menosUm));
						}else{
							// Example: total 100 D, ticking a credit account of 250 gives 100 -
							// 250 = -150, shown as 150 C.
							totSldDisponivel = totSldDisponivel.add(c.getSaldoDisponivel().multiply(menosUm));
						}
					}
				}else{ //Se a conta for débito
					if ("C".equals(indDCTField.getText())){ //Se o Total for crédito
						if (!c.isSelecionada()){
							totSldDisponivel = totSldDisponivel.multiply(menosUm).subtract(c.getSaldoDisponivel());
						}else{
							totSldDisponivel = totSldDisponivel.multiply(menosUm).add(c.getSaldoDisponivel());
						}
					}else{                                    //Se o Total for débito
						if (!c.isSelecionada()){
							totSldDisponivel = totSldDisponivel.subtract(c.getSaldoDisponivel());
						}else{
							totSldDisponivel = totSldDisponivel.add(c.getSaldoDisponivel());
						}
					}
				}

				// A negative signed result flips the indicator to C and stores the magnitude, so
				// the stored total is never negative.
				if (totSldDisponivel.compareTo(BigDecimal.ZERO)<0){
					indDCTField.setText("C");
					totSldDisponivel = totSldDisponivel.multiply(menosUm);
				}else{
					indDCTField.setText("D");
				}
			}
		}

		formatter.setParseBigDecimal(true);
		sldSelecionadoTField.setText(formatter.format(totSldDisponivel));
	}

	/**
	 * Verifica se a conta selecionada é a primeira selecionada dentre os irmás
	 * da mesma conta independentemente dos centros de custos.
	 * @param filhas
	 * @param contaSelecionada
	 * @return true se nenhuma outra conta irmã estiver selecionada
	 */
	private boolean isPrimeiraSelecionada(List<ContaContabilMapeamento> filhas, ContaContabilMapeamento contaSelecionada) {
		// Returns false as soon as any sibling differing in code or cost centre is ticked; the
		// clicked account was already toggled, so it is skipped by the match on both.
		for (ContaContabilMapeamento c : filhas) {
			if (!(c.getCodigo().equals(contaSelecionada.getCodigo()) && c.getCodCentroCusto().equals(contaSelecionada.getCodCentroCusto())) && c.isSelecionada()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Retorna as contas irmãs com o mesmo código, centro de custo diferente e estado
	 * de seleção diferente da conta selecionada.
	 * @return contas
	 */
	private List<ContaContabilMapeamento> contasIrmasCentrosDeCustoDiferentes(List<ContaContabilMapeamento> filhas, ContaContabilMapeamento contaSelecionada) {
		// The clicked account was toggled before this call, so the result holds same-code siblings
		// in other cost centres still in its former state.
		List<ContaContabilMapeamento> retorno = new ArrayList<ContaContabilMapeamento>();

		for (ContaContabilMapeamento c : filhas) {
			if (c.getCodigo().equals(contaSelecionada.getCodigo()) && c.isSelecionada() != contaSelecionada.isSelecionada() && !c.getCodCentroCusto().equals(contaSelecionada.getCodCentroCusto())) {
				retorno.add(c);
			}
		}
		return retorno;
	}
}
