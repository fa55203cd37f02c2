/*
 * Supplies the report with exactly one empty record, so its static layout renders once; both
 * paging hooks do nothing.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.recibotransmissao.controle.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;

import net.sf.jasperreports.engine.JREmptyDataSource;

public class DataSourceRecibo extends JREmptyDataSource implements IDataSourceRelatorio {

	public DataSourceRecibo() {
		// Passing 1 gives a single record; with 0 the report would get no rows.
		super(1);
	}

	public void habilitarPaginacao(boolean isHabilitada) {
	}

	public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
	}

}
