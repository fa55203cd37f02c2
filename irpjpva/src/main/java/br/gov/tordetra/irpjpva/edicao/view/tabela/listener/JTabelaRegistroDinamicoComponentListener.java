/*
 * Switches the table's auto-resize mode whenever the table is resized. Columns keep their widths
 * when the table's own width is greater than its parent's. Otherwise columns are stretched to
 * fill. Hidden, moved and shown events do nothing.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela.listener;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamico;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JTable;

public class JTabelaRegistroDinamicoComponentListener implements ComponentListener {

	private JTabelaRegistroDinamico tabela;

	public JTabelaRegistroDinamicoComponentListener(JTabelaRegistroDinamico tabela) {
		this.tabela = tabela;
	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

	@Override
	public void componentMoved(ComponentEvent e) {

	}

	@Override
	public void componentResized(ComponentEvent e) {

		// Without a parent there is no width to compare, so columns are stretched.
		if(tabela.getParent()!=null){

			// For example, a table width of 900 inside a 700-wide parent turns auto-resize off,
			// while 600 stretches all columns.
			if (tabela.getLarguraTabela() > tabela.getParent().getWidth()) {

				tabela.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				tabela.resizeAndRepaint();

			} else {

				tabela.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				tabela.resizeAndRepaint();

			}

		}else{

			tabela.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			tabela.resizeAndRepaint();
		}

	}

	@Override
	public void componentShown(ComponentEvent e) {

	}

}
