package br.gov.tordetra.vepxml.edicao.model.datasource;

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
		throw new UnsupportedOperationException("TODO");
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
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean existe(String valorPesquisar, int coluna) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public ElementoTabela getRow(String valorPesquisar, int coluna) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public ElementoTabela getRow(long indiceLinha) {
		throw new UnsupportedOperationException("TODO");
	}
}
