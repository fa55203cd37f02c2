/*
 * Reorders the displayed columns after the superclass has built them, unless the first header
 * reads "Registro". Only the column model, which holds the display order, is rearranged. Each
 * TableColumn keeps its model index, so the data behind each column does not change.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.awt.Component;

import javax.swing.table.TableColumn;

public class JTabelaRegistroGeral extends JTabelaRegistro{

	private static final long serialVersionUID = 1L;

	public JTabelaRegistroGeral(MetadadosRegistro metadadosRegistro, ITratadorExcecao tratadorExcecao, Component componentPai) {
		super(metadadosRegistro, tratadorExcecao, componentPai);
	}

	@Override
	protected void configurarTabela(MetadadosRegistro metadadosRegistro) {
		//Garantir que a superclasse configurou a tabela Modelo com os campos do xml na ordem padrão
		super.configurarTabela(metadadosRegistro);

		//Mover as colunas imutaveis para a direita
		if(!columnModel.getColumn(0).getHeaderValue().equals("Registro")){
			// The columns are copied out before removal, because each removal shifts the indices
			// of the columns after it.
			TableColumn[] column = new TableColumn[columnModel.getColumnCount()];
			for (int i = 0; i < column.length; i++){
				column[i] = columnModel.getColumn(i);
			}
			while(columnModel.getColumnCount()>0) {
				columnModel.removeColumn(columnModel.getColumn(0));
			}

			// The new display order is former positions 4,5,6,0,7,8,1,2,3, so position 0 now shows
			// the former column 4. This needs at least nine columns, and any column past index 8
			// is not added back.
			columnModel.addColumn(column[4]);
			columnModel.addColumn(column[5]);
			columnModel.addColumn(column[6]);
			columnModel.addColumn(column[0]);
			columnModel.addColumn(column[7]);
			columnModel.addColumn(column[8]);
			columnModel.addColumn(column[1]);
			columnModel.addColumn(column[2]);
			columnModel.addColumn(column[3]);
		}
	}
}
