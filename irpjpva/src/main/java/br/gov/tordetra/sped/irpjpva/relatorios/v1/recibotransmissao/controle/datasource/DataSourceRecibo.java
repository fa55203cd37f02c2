/*
 * Supplies a report data source with exactly one record and no field values, so the layout is
 * printed once; both paging hooks do nothing.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.recibotransmissao.controle.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;

import net.sf.jasperreports.engine.JREmptyDataSource;

/**
 * Recibo de transmiss¦o
 */
public class DataSourceRecibo extends JREmptyDataSource implements
		IDataSourceRelatorio {

	public DataSourceRecibo() {
		super(1);
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

}
