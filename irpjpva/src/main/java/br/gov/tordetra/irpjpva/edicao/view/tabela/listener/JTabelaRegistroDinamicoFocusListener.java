/*
 * When the table loses focus, any edit in the selected editable cell is stopped. The selection is
 * then moved back to the last row and column the table recorded.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela.listener;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamico;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.table.TableCellEditor;

public class JTabelaRegistroDinamicoFocusListener implements FocusListener{

	private JTabelaRegistroDinamico tabela;

	public JTabelaRegistroDinamicoFocusListener(JTabelaRegistroDinamico tabela) {
		this.tabela = tabela;
	}

	@Override
	public void focusGained(FocusEvent e) {
		
	}

	@Override
	public void focusLost(FocusEvent e) {
		int row = tabela.getSelectedRow();
		int col = tabela.getSelectedColumn();
		// JTable returns -1 when no row or column is selected, so there is no cell whose edit
		// could be stopped.
		if (row == -1 || col == -1) {
			return; // não consegui descobrir casos onde a linha/coluna da tabela fica -1;
		}
		TableCellEditor editor = tabela.getCellEditor(row, col);
		if(editor!=null){
			if (tabela.isCellEditable(row, col)) {
				editor.stopCellEditing();
				// After the edit stops, the selection is set to the table's stored last cell, not
				// to the current one.
				tabela.changeSelection(tabela.getUltimaLinhaSelecionada(), tabela.getUltimaColunaSelecionada(), false, false);
			}
		}
	}

}
