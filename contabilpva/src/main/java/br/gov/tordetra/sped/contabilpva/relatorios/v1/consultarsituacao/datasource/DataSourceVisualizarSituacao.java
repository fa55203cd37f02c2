/*
 * Supplies exactly one record with no field values through JREmptyDataSource(1), so a report built
 * only from parameters prints once; both paging calls are ignored.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.consultarsituacao.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;

import net.sf.jasperreports.engine.JREmptyDataSource;

public class DataSourceVisualizarSituacao extends JREmptyDataSource implements IDataSourceRelatorio {

	public DataSourceVisualizarSituacao() {
		super(1);
	}

	public void habilitarPaginacao(boolean habilitaPaginacao) {
		// do nothing
	}

	public void setPaginaDaProximaRequisicao(long numeroDaProximaPagina) {
		// do nothing
	}
}
