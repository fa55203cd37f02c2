package br.gov.tordetra.vepxml.edicao.model.datasource;

import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;

/** Opções lidas de uma fonte de dados da persistência, que pode ser filtrada pelo texto digitado. */
public class TableModelVepDataSourceFiltravel extends TableModelVepDataSource {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no behaviour; the constructor only restricts the source to DataSourcePersistenciaVep.
	 */
	public TableModelVepDataSourceFiltravel(DataSourcePersistenciaVep dataSource) {
		super(dataSource);
	}
}
