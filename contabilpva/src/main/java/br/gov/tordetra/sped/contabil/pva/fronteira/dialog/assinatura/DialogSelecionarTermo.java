/*
 * Shows a dialog with two stacked tables of signers, each backed by its own model wrapped in a
 * TableSorter, and records which signer the user picked. A mouse click on either table maps the
 * row through the sorter to the model, stores that one signer as the only selected object, and
 * clears the selection in the other table depending on the picked object's class. OK, or the term
 * table's acao hook, closes the dialog only when a signer is stored. Cancel discards it, so
 * callers read getObjetoSelecionado or getObjetosSelecionados after the dialog closes.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.dialog.assinatura;

import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.swing.dialogs.tabela.synth.DialogTabela;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.tabela.TabelaAbstrata;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.comum.swing.util.UtilSwing;
import br.gov.tordetra.sped.contabil.pva.fronteira.tablemodel.TableModelAssinante;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Assinante;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.AssinanteTermo;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog da janela de seleção do objeto de uma tabela.
 * 
 * 
 */
public class DialogSelecionarTermo extends DialogTabela {

	/** mensagem padrão de alerta. */
	private String mensagemLinhaNaoSelecionada = "Nenhuma linha selecionada.";

	private static final long serialVersionUID = 1L;

	/**
	 * Sorter for the escrituração table; the one below is for the term table. Each is created
	 * once, from the constructor path, and is the model the table actually displays.
	 */
	protected TableSorter tableSorter;
	protected TableSorter tableSorterTermo;

	protected TableModelGenerico<IAssinante> tableModel;
	protected TableModelGenerico<IAssinante> tableModelTermo;

	/** objetos selecionados pelo usuário. */

	private List<IAssinante> objetosSelecionados;

	private JTable tabelaTermo = null;

	private JScrollPane scrpaneTabelaTermo = null;

	/**
	 * Both constructors run initialize before init. initialize attaches models and listeners,
	 * creating the term table through getTabelaTermo, and init then lays out the scroll panes
	 * around the tables. modelAE fills the upper table and modelAT the lower one.
	 */
	public DialogSelecionarTermo(TableModelGenerico<IAssinante> modelAE, TableModelGenerico<IAssinante> modelAT, Frame janelaPai, boolean modal, String titulo, String ajuda) {
		super(janelaPai, modal, titulo, ajuda);

		initialize(modelAE, modelAT);
		init();
	}

	/**
	 * Same setup as the Frame constructor, for a dialog owned by another dialog.
	 */
	public DialogSelecionarTermo(TableModelGenerico<IAssinante> modelAE, TableModelGenerico<IAssinante> modelAT, JDialog janelaPai, boolean modal, String titulo, String ajuda) {
		super(janelaPai, modal, titulo, ajuda);

		initialize(modelAE, modelAT);
		init();
	}

	/** configura os modelos e parametriza as duas tabelas. */
	private void initialize(TableModelGenerico<IAssinante> model,
			TableModelGenerico<IAssinante> modelAT) {
		setarTableModel(model);
		setarTableModelTermo(modelAT);
		// Each table gets its own tooltip and click listeners. The click listener casts the
		// sorter's inner model to TableModelAssinante, so both models passed in must be of that
		// type.
		parametrizarTabela(getTabela());
		parametrizarTabela(getTabelaTermo());

	}

	/** evento de click do botão esquerdo ok */
	protected void btnOkClick() {
		// When nothing is stored, testarObjetosSelecionados shows the warning and the dialog stays
		// open for another try.
		if (testarObjetosSelecionados()) {
			setVisible(false);
			dispose();
		}
	}

	/**
	 * testa se pelo menos um objeto foi selecionado.
	 * 
	 * @return true se há objeto selecionado
	 */
	protected boolean testarObjetosSelecionados() {
		// Null means no row has been clicked yet or the selection was cancelled.
		if (objetosSelecionados == null || objetosSelecionados.isEmpty()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
					mensagemLinhaNaoSelecionada);
			return false;
		}
		return true;
	}

	/**
	 * evento de click do botão direito cancelar.
	 */
	protected void btnCancelarClick() {
		// Setting the list to null, not just clearing it, makes both getters return null after a
		// cancel.
		objetosSelecionados = null;
		setVisible(false);
		dispose();
	}

	/**
	 * Obtém o objeto selecionado pelo usuário.
	 * 
	 * @return object objeto selecionado pelo usuário.
	 */
	public IAssinante getObjetoSelecionado() {
		// Returns the first stored object. Since setObjetoSelecionado keeps exactly one, this is
		// the last row clicked in either table.
		if (objetosSelecionados != null && objetosSelecionados.size() > 0) {
			return objetosSelecionados.get(0);
		}
		return null;
	}

	/**
	 * Returns the field itself, not a copy, or null before any click and after Cancel.
	 */
	public List<IAssinante> getObjetosSelecionados() {
		return objetosSelecionados;
	}

	/**
	 * seta o modelo da tabela de assinantes da escrituração.
	 * 
	 * @param model
	 *            modelo com os assinantes
	 */
	private void setarTableModel(TableModelGenerico<IAssinante> model) {
		tableModel = model;
		// Rows the user sees are in sorted order, so the row index from a click is a view index
		// that the sorter maps to the unsorted model.
		tableSorter = new TableSorter(tableModel);
		getTabela().getTableHeader().setResizingAllowed(true);
		getTabela().setModel(tableSorter);
		tableSorter.setTableHeader(getTabela().getTableHeader());
	}

	/**
	 * Same wiring as setarTableModel, for the lower term table.
	 */
	private void setarTableModelTermo(TableModelGenerico<IAssinante> model) {
		tableModelTermo = model;
		tableSorterTermo = new TableSorter(tableModelTermo);
		getTabelaTermo().getTableHeader().setResizingAllowed(true);
		getTabelaTermo().setModel(tableSorterTermo);
		tableSorterTermo.setTableHeader(getTabelaTermo().getTableHeader());
	}

	/**
	 * Parametriza tabela.
	 */
	protected void parametrizarTabela(final JTable tabela) {
		tabela.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent evt) {
				// The tooltip shows the column 0 value of the row under the pointer, so column 0
				// must hold a String, or null, for the cast to succeed.
				tabela.setToolTipText((String) tabela.getValueAt(tabela
						.rowAtPoint(evt.getPoint()), 0));
			}
		});

		tabela.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent evt) {
				int row = tabela.rowAtPoint(evt.getPoint());
				TableSorter tbs = (TableSorter) tabela.getModel();
				TableModelAssinante tbm = (TableModelAssinante) tbs
						.getTableModel();

				// A click below the last row gives rowAtPoint -1, which is passed on to the
				// sorter and getRow unchecked.
				IAssinante ass = tbm.getRow(tbs.modelIndex(row));

				// Replaces any earlier pick, so only the last clicked signer is kept.
				setObjetoSelecionado(ass);
				// a seleção numa tabela limpa a seleção da outra
				if (ass.getClass().equals(AssinanteTermo.class)) {
					// The test is on the exact class: an object whose class is AssinanteTermo
					// clears the upper table, and any other class, a subclass included, clears the
					// term table.
					getTabela().clearSelection();
				} else {
					getTabelaTermo().clearSelection();
				}
			}
		});
		tabela.setDefaultRenderer(Integer.class, UtilSwing
				.getTextoAlinhadoDireitaRenderer());
	}

	/**
	 * Applies the same mode to both tables, but the click handler still stores a single object
	 * whatever mode is set.
	 */
	public void setModoSelecao(int modo) {
		getTabela().setSelectionMode(modo);
		getTabelaTermo().setSelectionMode(modo);
	}

	/**
	 * Creates the list on first use and afterwards reuses it, clearing it first, so after each
	 * call it holds exactly the given object. A null argument is added as is.
	 */
	public void setObjetoSelecionado(IAssinante obj) {
		if (objetosSelecionados == null) {
			objetosSelecionados = new ArrayList<IAssinante>();
		}
		objetosSelecionados.clear();
		objetosSelecionados.add(obj);
	}

	public void setMensagemLinhaNaoSelecionada(String mensagem) {
		mensagemLinhaNaoSelecionada = mensagem;
	}

	private void init() {
		// The size is set before setLocationRelativeTo at the end, because centering uses the
		// dialog's current size.
		setSize(897, 510);
		GridBagConstraints constraintsTabela = new GridBagConstraints();
		constraintsTabela.anchor = GridBagConstraints.NORTH;
		constraintsTabela.gridx = 0;
		constraintsTabela.gridy = 0;
		constraintsTabela.weightx = 1;
		constraintsTabela.fill = GridBagConstraints.BOTH;
		constraintsTabela.gridwidth = 1;

		// Builds both scroll panes, which wrap the tables, before the central panel is emptied and
		// rebuilt.
		getScrpaneTabela();
		getScrpaneTabelaTermo();

		getPnlCentral().removeAll();
		getPnlCentral().setLayout(new GridBagLayout());

		// Grid rows 0 to 3 alternate title and table. The labels get weighty 0 and keep their
		// height, while both scroll panes get weighty 1 and split the extra height evenly. weightx
		// 1 with fill BOTH stretches everything to the panel width.
		constraintsTabela.weighty = 0;
		getPnlCentral().add(
				getLblTitulo("Selecione o assinante da Escritura\u00e7\u00e3o"),
				constraintsTabela);
		constraintsTabela.gridx = 0;
		constraintsTabela.gridy = 1;
		constraintsTabela.weighty = 1;
		getPnlCentral().add(getScrpaneTabela(), constraintsTabela);

		constraintsTabela.gridx = 0;
		constraintsTabela.gridy = 2;
		constraintsTabela.weighty = 0;
		getPnlCentral().add(getLblTitulo("Selecione o assinante do Termo"),
				constraintsTabela);
		constraintsTabela.gridx = 0;
		constraintsTabela.gridy = 3;
		constraintsTabela.weighty = 1;
		getPnlCentral().add(getScrpaneTabelaTermo(), constraintsTabela);
		setLocationRelativeTo(getParent());

	}

	private JLabel getLblTitulo(String titulo) {
		JLabel lblTitulo = new JLabel();
		lblTitulo.setText(titulo);
		lblTitulo.setBorder(BorderFactory.createEtchedBorder());
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblTitulo.setSize(100, 30);
		return lblTitulo;
	}

	protected JScrollPane getScrpaneTabelaTermo() {
		// Created on the first call and reused afterwards, so every caller gets the same pane
		// holding the term table.
		if (scrpaneTabelaTermo == null) {
			scrpaneTabelaTermo = new JScrollPane();
			scrpaneTabelaTermo.setBorder(BorderFactory.createBevelBorder(1));
			scrpaneTabelaTermo.setViewportView(getTabelaTermo());
		}
		return scrpaneTabelaTermo;
	}

	public JTable getTabelaTermo() {
		if (tabelaTermo == null) {
			// The TabelaAbstrata subclass routes its acao hook to btnOkClick, so that action
			// closes the dialog under the same selection check as OK.
			tabelaTermo = new TabelaAbstrata() {
				@Override
				public void acao() {
					btnOkClick();
				}
			};
			tabelaTermo.getTableHeader().setReorderingAllowed(false);
			tabelaTermo.getTableHeader().setResizingAllowed(false);
			tabelaTermo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Installs the focus manager's default traversal keys so the standard Tab keys move
			// focus out of the table instead of being handled by the table's own key bindings.
			tabelaTermo.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
					KeyboardFocusManager.getCurrentKeyboardFocusManager()
							.getDefaultFocusTraversalKeys(
									KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
			tabelaTermo.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
					KeyboardFocusManager.getCurrentKeyboardFocusManager()
							.getDefaultFocusTraversalKeys(
									KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
		}
		return tabelaTermo;
	}
	
	/**
	 * Sample launcher: one Assinante with sample values fills a single TableModelAssinante that is
	 * used for both tables. The dialog is modal, so setVisible blocks until it closes. System.exit
	 * then ends the program, which the AWT threads would otherwise keep alive.
	 */
	public static void main(String [] args) {
		List<IAssinante> lista = new ArrayList<IAssinante>();
		Assinante a = new Assinante();
		a.setNome("teste");
		a.setCodigoQualificacao("900");
		a.setCpf("12345678901");
		((List) lista).add(a);
		TableModelAssinante tabela = new TableModelAssinante(lista);
		DialogSelecionarTermo dialogoSelecaoAssinante = new DialogSelecionarTermo(
				tabela,tabela,
				new Frame(), true,
				TitulosFronteira.SELECIONAR_ASSINANTE.getTitulo(),
				TitulosFronteira.SELECIONAR_ASSINANTE.getDescricaoAjuda());
		dialogoSelecaoAssinante
				.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
		dialogoSelecaoAssinante.setVisible(true);
		System.exit(0);
	}
}
