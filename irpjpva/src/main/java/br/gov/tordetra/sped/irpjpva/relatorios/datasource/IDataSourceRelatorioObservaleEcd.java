/*
 * Adds a record count, row advancing and result-set closing to IDataSourceRelatorio for the report
 * data sources.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;

import net.sf.jasperreports.engine.JRException;

public interface IDataSourceRelatorioObservaleEcd<T> extends IDataSourceRelatorio {

	int getQuantidadeRegistros();

	boolean next() throws JRException;

	void fecharRS();
}
