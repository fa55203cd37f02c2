package br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/** Editor de célula de tabela feito de um combo. */
public class ComboBoxEditor<T> extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * The combo becomes the editing component, and its selected item becomes the cell value.
	 */
	public ComboBoxEditor(JComboBox<T> comboBox) {
		super(comboBox);
	}
}
