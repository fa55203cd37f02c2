/*
 * Feeds JasperReports exactly one record whose fields are all null, under the shared report
 * data-source interface, so a report filled from it prints its detail band once.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;

import net.sf.jasperreports.engine.JREmptyDataSource;

public class DataSourceRecibo extends JREmptyDataSource implements IDataSourceRelatorio {

	public DataSourceRecibo() {
		super(1);
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	public void setPaginaDaProximaRequisicao(long pagina) {

	}

}
