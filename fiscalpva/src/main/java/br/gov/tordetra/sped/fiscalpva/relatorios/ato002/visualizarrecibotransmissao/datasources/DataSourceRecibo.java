/*
 * Gives the receipt report a single empty record so its body prints once; the paging calls are
 * accepted and do nothing.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;

import net.sf.jasperreports.engine.JREmptyDataSource;

public class DataSourceRecibo extends JREmptyDataSource implements IDataSourceRelatorio {

	public DataSourceRecibo() {
		super(1);
	}



    public void setPaginaDaProximaRequisicao(long pagina) {
    
    }



    public void habilitarPaginacao(boolean habilitar) {
    }

}
