/*
 * Data source with exactly one empty record, so a parameter-driven layout is filled once; both
 * paging methods required by IDataSourceRelatorio do nothing.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controlevisualizarsituacao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;

import net.sf.jasperreports.engine.JREmptyDataSource;

public class DataSourceVisualizarSituacao extends JREmptyDataSource implements IDataSourceRelatorio {

    public DataSourceVisualizarSituacao() {
        super(1);
    }

    public void habilitarPaginacao(boolean habilitar) {
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    }
}
