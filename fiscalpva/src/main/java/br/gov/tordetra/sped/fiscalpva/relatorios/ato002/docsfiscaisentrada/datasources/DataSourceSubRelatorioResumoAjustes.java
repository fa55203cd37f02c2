/*
 * Feeds a Jasper subreport from a ResultSet of adjustment totals handed in by the caller. Each
 * next() moves one row and rebuilds a map of the code, its looked-up description and the total,
 * which getFieldValue then reads by field name. When the rows run out, the connection behind the
 * query is closed.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceSubRelatorioResumoAjustes extends DataSourceRelatorioObservable {

	private ResultSet rsAjustes;
	private HashMap<String, Object> ajustes;
	
	
	public DataSourceSubRelatorioResumoAjustes(ResultSet rsAjustes) {
		this.rsAjustes = rsAjustes;
	}	
	

	@Override
	public Object getFieldValue(JRField field) throws JRException {
					
		return ajustes.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		
		if (rsAjustes == null) {
			return false;
		}
				
		// A new map is made on every call, so after the last row getFieldValue finds no keys and
		// returns null instead of the previous row's values.
		ajustes = new HashMap<String, Object>();
		
			boolean retorno;
			try {
				retorno = rsAjustes.next();
				
				if (retorno) {
					ajustes.put("strCodigo", rsAjustes.getString(1));
					// Column 1 is read twice: once as the raw code and once as the key for the
					// description lookup in the ControleRelatorioTabExternas singleton.
					ajustes.put("descricaoAjuste", ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(rsAjustes.getString(1)));
					ajustes.put("totalAjuste", Formatador.stringParaBigDecimal(rsAjustes.getString(2)));
				}
				
				// Only the connection is closed here, reached through the ResultSet's statement; a
				// null ResultSet never gets this far because of the check at the top.
				if (!retorno && !rsAjustes.isClosed()) {
					// Fim dos registros: fecha a conexão da consulta.
					ConnectionDelegator cd = new ConnectionDelegator(rsAjustes.getStatement().getConnection());
					cd.close();
				}
				
				return retorno;
				
			} catch (SQLException e) {
	            throw new JRException(e);
			}
			

       
	}

	public void habilitarPaginacao(boolean habilitar) {
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}

    
}
