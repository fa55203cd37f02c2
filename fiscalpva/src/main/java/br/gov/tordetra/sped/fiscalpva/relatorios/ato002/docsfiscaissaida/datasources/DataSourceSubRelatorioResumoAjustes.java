/*
 * Feeds a report engine one adjustment row at a time from a result set that arrives already open.
 * Each next() advances it and builds a fresh map of code, looked-up description and total, and
 * getFieldValue reads that map by field name. When the rows run out, the statement's connection is
 * closed and every later call returns false.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceSubRelatorioResumoAjustes extends DataSourceRelatorioObservable {

	private CustomResultSet rsAjustes;
	
	private HashMap<String, Object> ajustes;
	
	private boolean temProximo = true;
	
	public DataSourceSubRelatorioResumoAjustes(	CustomResultSet rsAjustes){
			this.rsAjustes = rsAjustes;
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return this.ajustes.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		// A null result set, or data already exhausted, yields false without touching the result
		// set.
		if(this.rsAjustes != null && this.temProximo){
			this.ajustes = new HashMap<String, Object>();
			try {
				boolean retorno = this.rsAjustes.next();
				if(retorno){
					this.ajustes.put("strCodigo", this.rsAjustes.getString(1));
					// Column 1 feeds both the raw code and the description lookup keyed by it.
					this.ajustes.put("descricaoAjuste", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(this.rsAjustes.getString(1))); 
					this.ajustes.put("totalAjuste", Formatador.stringParaBigDecimal(this.rsAjustes.getString(2)));
				}
				// o resultset tem que ser fechado pois a conexção que foi passada chega aberta
				if(!retorno && this.rsAjustes.isClosed() == false){
					// Cleared first so that later calls stop at the guard above instead of
					// reaching the result set again.
					this.temProximo =  false;
					ConnectionDelegator cd = 
						new ConnectionDelegator(this.rsAjustes.getStatement().getConnection()); 
					cd.close();
				}
				return retorno;
			} catch (SQLException e){
				throw new JRException(e);
			}  
		}
		return false;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
