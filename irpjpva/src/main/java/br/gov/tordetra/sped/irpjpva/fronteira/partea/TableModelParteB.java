/*
 * Fixed ten-column Swing table model for Part B accounts. Only columns 8 and 9 are editable, and
 * no cell is editable in a row whose description column holds
 * ControleLancamentosParteA.CODIGO_INVALIDO.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.irpj.nucleo.controle.lancamentospartea.ControleLancamentosParteA;

import javax.swing.table.DefaultTableModel;

public class TableModelParteB extends DefaultTableModel {

	private static final long serialVersionUID = 2016166940718365073L;

	public TableModelParteB() {
		super();

		addColumn(" Conta da Parte B ");
		addColumn(" Descrição ");
		addColumn(" Saldo Inicial ");
		addColumn(" D/C ");
		addColumn(" Lançamentos já Efetuados ");
		addColumn(" D/C ");
		addColumn(" Saldo Disponível ");
		addColumn(" D/C ");
		addColumn(" Lançamento ");
		addColumn(" D/C ");

	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// equals is called on the cell value, so column 1 must never hold null.
		if (getValueAt(row, 1).equals(ControleLancamentosParteA.CODIGO_INVALIDO))
			return false;

		return column > 7;
	}

}
