package br.gov.tordetra.comum.relatorio.datasource;

import net.sf.jasperreports.engine.JRDataSource;

/** Fonte de dados de relatório que pode servir uma página por vez. */
public interface IDataSourceRelatorio extends JRDataSource {

	/** Página (a partir de 0) que o próximo preenchimento deve trazer. */
	void setPaginaDaProximaRequisicao(long pagina);

	void habilitarPaginacao(boolean habilitar);
}
