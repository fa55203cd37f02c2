/*
 * Builds a selection dialog over a generic table model, shown through a sorter so rows can be
 * reordered from the header, with preferred widths set for the first three columns. Both
 * constructors hand the model to the parent first and then run the same setup. That setup disables
 * the OK button when the model has no rows, so an empty list cannot be confirmed.
 */
package br.gov.tordetra.sped.fiscal.fronteira.selecionarescrituracao;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.DialogSelecionar;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.swing.tabela.TableSorter;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.table.TableColumn;

public class DialogSelecionarEscrituracao<T> extends DialogSelecionar<T> {

	private static final long serialVersionUID = 1L;

	public DialogSelecionarEscrituracao(TableModelGenerico<T> model, Frame janelaPai, boolean modal, String titulo, String ajuda) {
		super(model, janelaPai, modal, titulo, ajuda);
		initialize(model);
	}

	public DialogSelecionarEscrituracao(TableModelGenerico<T> model, JDialog janelaPai, boolean modal, String titulo, String ajuda) {
		super(model, janelaPai, modal, titulo, ajuda);
		initialize(model);
	}

	private void initialize(TableModelGenerico<T> model) {
		this.setarTableModel(model);
		this.parametrizarTabela();
	}

	private void setarTableModel(TableModelGenerico<T> model){

		this.tableModel = model;
		// The table displays the sorter wrapping the model rather than the model itself.
		this.tableSorter = new TableSorter(tableModel);
		this.getTabela().getTableHeader().setResizingAllowed(true);
		this.getTabela().setModel(tableSorter);
		// Columns 0, 1 and 2 are fetched by index, so the model must supply at least three columns
		// or the column model throws.
		TableColumn column0 = getTabela().getColumnModel().getColumn(0);
		column0.setPreferredWidth(180);
		TableColumn column1 = getTabela().getColumnModel().getColumn(1);
		column1.setPreferredWidth(10);
		TableColumn column2 = getTabela().getColumnModel().getColumn(2);
		column2.setPreferredWidth(100);
		this.tableSorter.setTableHeader(this.getTabela().getTableHeader());

		if (model.getRowCount() < 1){
			this.getPnlRodape().getBtnOk().setEnabled(false);
		}
	}
}
