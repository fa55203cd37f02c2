package br.gov.tordetra.comum.swing.dialogs.selecionar.objeto;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.tabela.TableSorter;

/**
 * Diálogo que lista os objetos de um {@link TableModelGenerico} (ordenável pelo cabeçalho) e
 * devolve o escolhido: OK (ou duplo clique) guarda a seleção e fecha; Cancelar fecha sem seleção.
 */
public class DialogSelecionar<T> extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	protected TableModelGenerico<T> tableModel;
	protected TableSorter tableSorter;

	private JTable tabela;
	private final List<T> objetosSelecionados = new ArrayList<T>();
	private String mensagemLinhaNaoSelecionada = "Selecione uma linha da tabela.";

	public DialogSelecionar(TableModelGenerico<T> model, Frame janelaPai, boolean modal, String titulo, String textoAjuda) {
		super(janelaPai, modal);
		iniciar(model, titulo, textoAjuda);
	}

	public DialogSelecionar(TableModelGenerico<T> model, Dialog janelaPai, boolean modal, String titulo, String textoAjuda) {
		super(janelaPai, modal);
		iniciar(model, titulo, textoAjuda);
	}

	private void iniciar(TableModelGenerico<T> model, String titulo, String textoAjuda) {
		// Runs after the superclass constructor, so the panels from criarPainelPadrao already
		// exist.
		setTextos(titulo, textoAjuda);
		tableModel = model;
		tableSorter = new TableSorter(model);
		// The table shows the sorter, which wraps the model; setTableHeader lets header clicks
		// sort.
		getTabela().setModel(tableSorter);
		tableSorter.setTableHeader(getTabela().getTableHeader());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		getPnlCentral().add(new JScrollPane(getTabela()), gbc);
		parametrizarTabela();
	}

	public JTable getTabela() {
		if (tabela == null) {
			tabela = new JTable();
			tabela.setFillsViewportHeight(true);
			// With column reordering off, view columns keep matching model columns.
			tabela.getTableHeader().setReorderingAllowed(false);
			tabela.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// rowAtPoint is -1 below the last row, since the table fills the viewport, so
					// double clicks on empty space are ignored.
					if (e.getClickCount() == 2 && tabela.rowAtPoint(e.getPoint()) >= 0) {
						btnOkClick();
					}
				}
			});
		}
		return tabela;
	}

	/** Seleção de uma só linha por padrão; as subclasses ajustam colunas e larguras. */
	protected void parametrizarTabela() {
		getTabela().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** Um modo de ListSelectionModel (SINGLE_SELECTION, MULTIPLE_INTERVAL_SELECTION, ...). */
	public void setModoSelecao(int modo) {
		getTabela().setSelectionMode(modo);
	}

	/** Mensagem mostrada quando o usuário confirma sem escolher uma linha. */
	public void setMensagemLinhaNaoSelecionada(String mensagem) {
		this.mensagemLinhaNaoSelecionada = mensagem;
	}

	/** Guarda as linhas escolhidas e fecha; sem linha escolhida, avisa e continua aberto. */
	@Override
	protected void btnOkClick() {
		// Rows come in ascending view order.
		int[] linhas = getTabela().getSelectedRows();
		if (linhas.length == 0) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(this, mensagemLinhaNaoSelecionada);
			return;
		}
		objetosSelecionados.clear();
		for (int linha : linhas) {
			// A view row maps to a model row in two steps: first JTable's own sorter (identity
			// when none is set), then TableSorter's order. After a sort, view row 0 may be model
			// row 4.
			objetosSelecionados.add(tableModel.getRow(tableSorter.modelIndex(getTabela().convertRowIndexToModel(linha))));
		}
		// Closes directly, whatever listeners the OK button has.
		setVisible(false);
		dispose();
	}

	@Override
	protected void btnCancelarClick() {
		// Cleared first, so a cancel never returns an earlier selection.
		objetosSelecionados.clear();
		super.btnCancelarClick();
	}

	/** O objeto escolhido, ou null se o diálogo foi cancelado. */
	public T getObjetoSelecionado() {
		// With several rows selected, this returns the first in view order.
		return objetosSelecionados.isEmpty() ? null : objetosSelecionados.get(0);
	}

	/** Os objetos escolhidos, ou null se o diálogo foi cancelado ou fechado. */
	public List<T> getObjetosSelecionados() {
		// Returns a copy, so callers cannot change the stored selection.
		return objetosSelecionados.isEmpty() ? null : new ArrayList<T>(objetosSelecionados);
	}

	/** Marca o objeto como escolhido e fecha o diálogo (ex.: objeto recém-criado). */
	public void setObjetoSelecionado(T objeto) {
		objetosSelecionados.clear();
		// A null object leaves the selection empty, the same as after a cancel.
		if (objeto != null) {
			objetosSelecionados.add(objeto);
		}
		setVisible(false);
		dispose();
	}
}
