package br.gov.tordetra.sped.fiscalpva.relatorios.controlevisualizarsituacao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;

import net.sf.jasperreports.engine.JREmptyDataSource;

/**
 * 
 *  Cria datasource vazio para o relatório da visualização da mensagem de status do webservice
 * da consulta Situação webservice.
 */
public class DataSourceVisualizarSituacao extends JREmptyDataSource implements IDataSourceRelatorio {
	/**
	 * Does nothing, since there is only one empty record to page.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {
			
	}

	/**
	 * Does nothing, since there is only one record.
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
	
 /**
  * One empty record, so the report's detail band prints exactly once.
  */
 public DataSourceVisualizarSituacao () {
	 super (1);
 }
}
