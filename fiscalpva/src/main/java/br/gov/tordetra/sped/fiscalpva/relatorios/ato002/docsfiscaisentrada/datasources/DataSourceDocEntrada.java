/*
 * Wraps one already-built map of document header fields as a one-row Jasper data source.
 * getFieldValue reads that map by field name, and getDocEntrada hands the same map back to the
 * caller.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDocEntrada extends DataSourceRelatorioObservable{

	private HashMap<String,Object> docEntrada;
	/**
	 * Starts at -1, so the first next gives 0 < 1 (one row) and the second gives 1, which ends the
	 * source.
	 */
	private int indexDataSourceDocEntrada = -1;
	
	public DataSourceDocEntrada(HashMap<String,Object> docEntrada){
		this.docEntrada = docEntrada;
	}
	
	@Override
	public Object getFieldValue(JRField f) throws JRException {
		return docEntrada.get(f.getName());
	}

	@Override
	public boolean next() throws JRException {
		indexDataSourceDocEntrada++;
		return indexDataSourceDocEntrada < 1;
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long arg0) {
	}

	public HashMap<String,Object> getDocEntrada(){
		return docEntrada;
	}

	@Override
	public void habilitarPaginacao(boolean arg0) {
	}
	
}
