/*
 * Presents an IDataSource as a two-column Swing table (code, description) and as a tabular
 * collection that can look up an option. Row count and cell values are read from the data source
 * on every call, with nothing cached. Lookups by code go to the data source's own existe and
 * getItem, while lookups in any other column scan the rows in order. Each option found is returned
 * as a new ElementoTabela built from its code and description.
 */
package br.gov.tordetra.vepxml.edicao.model.datasource;

import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import javax.swing.table.AbstractTableModel;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import serpro.ppgd.negocio.ElementoTabela;

/** Opções de uma coleção tabular lidas de uma fonte de dados (tabela externa ou persistência). */
public class TableModelVepDataSource extends AbstractTableModel implements ITableModelColecaoTabular {

	private static final long serialVersionUID = 1L;

	protected final IDataSource dataSource;

	public TableModelVepDataSource(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public int getRowCount() {
		// Swing counts rows as int, so the data source's long count is narrowed here.
		return (int) dataSource.getQtdeItens();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int coluna) {
		return coluna == 0 ? "Código" : "Descrição";
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		IItemDataSourceComValidade item = dataSource.getItem(linha);
		if (item == null) {
			return null;
		}
		return coluna == 0 ? item.getCodigo() : item.getDescricao();
	}

	@Override
	public boolean existe(String valorPesquisar, int coluna) {
		return getRow(valorPesquisar, coluna) != null;
	}

	@Override
	public ElementoTabela getRow(String valorPesquisar, int coluna) {
		// pelo código: a coluna 0, ou nenhuma coluna (-1)
		if (coluna <= 0) {
			// existe is asked first, so an unknown code yields null without calling getItem with
			// it.
			IItemDataSourceComValidade item = dataSource.existe(valorPesquisar) ? dataSource.getItem(valorPesquisar) : null;
			return item == null ? null : new ElementoTabela(item.getCodigo(), item.getDescricao());
		}
		// Any column above 0 reads the description through getValueAt, so a search in column 1 for
		// "Outros" returns the first row described exactly "Outros"; a null search value matches
		// nothing.
		for (int i = 0; i < getRowCount(); i++) {
			if (valorPesquisar != null && valorPesquisar.equals(getValueAt(i, coluna))) {
				return getRow(i);
			}
		}
		return null;
	}

	@Override
	public ElementoTabela getRow(long indiceLinha) {
		IItemDataSourceComValidade item = dataSource.getItem(indiceLinha);
		return item == null ? null : new ElementoTabela(item.getCodigo(), item.getDescricao());
	}
}
