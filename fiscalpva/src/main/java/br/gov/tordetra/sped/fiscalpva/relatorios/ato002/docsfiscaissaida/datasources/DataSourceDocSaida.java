/*
 * Wraps one prepared map of document fields as a data source with exactly one row. The index goes
 * from -1 to 0 on the first next(), which returns true, and to 1 on the second, which returns
 * false. getDocSaida exposes the map so the parent can read strReg and strId.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDocSaida extends DataSourceRelatorioObservable {
	
	private HashMap<String, Object> docSaida;
	
	private int indexDataSourceDocSaida = -1;

	public DataSourceDocSaida(HashMap<String, Object> docSaida) {
		this.docSaida = docSaida;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return docSaida.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		this.indexDataSourceDocSaida ++;
		return this.indexDataSourceDocSaida < 1;
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
		// N/A
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// N/A
	}

	public HashMap<String, Object> getDocSaida() {
		return docSaida;
	}

}
