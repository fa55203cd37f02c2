/*
 * On mouse release, the selection moves to an editable cell. The table first checks the click, and
 * if it reports an inconsistency, a non-editable selection is cleared. Otherwise the clicked cell
 * is the target, and a click in the "✔" column targets the cell to its left. When the target is
 * not editable, the search goes right and then down row by row.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela.listener;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamico;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class JTabelaRegistroDinamicoMouseListener extends MouseAdapter {

	private JTabelaRegistroDinamico tabela;

	public JTabelaRegistroDinamicoMouseListener(JTabelaRegistroDinamico tabela) {
		this.tabela = tabela;
	}

	/**
	 * 
	 * evento para não selecionar uma célula desabilitada.
	 * 
	 * Procura a primeira célula possível.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {

		// When the table reports an inconsistency, the current selection is kept only if its cell
		// is editable, and no further search happens.
		boolean achouInconsistencia = tabela.mouseClickedJtableDinamico(e);
		
		if(achouInconsistencia){
			
			boolean celulaEditavel =tabela.isCellEditable(tabela.getSelectedRow(), tabela.getSelectedColumn());
			
			if(!celulaEditavel){
				tabela.clearSelection();
			}
			
			return;
			
		}
		
		int targetModelRow = tabela.rowAtPoint(e.getPoint());
		int targetModelCol = tabela.columnAtPoint(e.getPoint());

		// A release outside any row or column gives -1, which is treated as row or column 0.
		if(targetModelRow == -1){
			targetModelRow = 0;
		}

		if(targetModelCol == -1){
			targetModelCol = 0;
		}

		int col = tabela.convertColumnIndexToModel(targetModelCol);
		String nomeColunaValidacao =  tabela.getModel().getColumnName(col);
		
		// A click on the "✔" column selects the cell to its left if that cell is editable;
		// otherwise the scan below starts from that left column.
		if (!achouInconsistencia && nomeColunaValidacao.equals("✔")) {
			
			targetModelCol--;

			if (tabela.isCellEditable(targetModelRow, targetModelCol)) {

				tabela.changeSelection(targetModelRow, targetModelCol, false, false);

				return;
			}
		}

		if(tabela.isCellEditable(targetModelRow, targetModelCol)){

			tabela.changeSelection(targetModelRow, targetModelCol, false, false);
			

		}else{
			// enquanto a célula não for editável, continua procurando a linha/coluna

			while(!tabela.isCellEditable(targetModelRow, targetModelCol)){

				// The scan moves right and wraps to column 0 of the next row. With 4 columns,
				// starting at (2,3) it tries (3,0) next. Reaching the row count clears the
				// selection.
				targetModelCol = targetModelCol + 1;

				if(targetModelCol == (tabela.getColumnCount())){

					targetModelCol = 0;
					targetModelRow = targetModelRow + 1;

				}

				if(targetModelRow == (tabela.getRowCount())){

					tabela.clearSelection();

					return;
				}
			}

			// achou a linha/coluna válida
			tabela.changeSelection(targetModelRow, targetModelCol, false, false);
		}
	}
}
