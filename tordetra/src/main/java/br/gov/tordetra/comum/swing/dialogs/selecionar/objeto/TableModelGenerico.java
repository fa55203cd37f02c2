package br.gov.tordetra.comum.swing.dialogs.selecionar.objeto;

import javax.swing.table.AbstractTableModel;

/** Modelo de tabela cujas linhas são objetos do tipo T; getRow devolve o objeto de uma linha. */
public abstract class TableModelGenerico<T> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * getRow takes a model index; DialogSelecionar converts view rows before calling it.
	 */
	public TableModelGenerico() {
		super();
	}

	/** O objeto da linha (índice do modelo). */
	public abstract T getRow(int linha);
}
