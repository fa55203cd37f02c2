package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Turns each summary-total row into a map; every next() call replaces the map, so values from an
 * earlier row never carry over.
 */
public class DataSourceSubRelatorioResumoTotais extends DataSourceRelatorioObservable {

	private ResultSet rsResumoTotaisEntrada;
	private HashMap<String, Object> resumo;
	
	
	public DataSourceSubRelatorioResumoTotais(ResultSet rsResumoTotaisEntrada) {
		this.rsResumoTotaisEntrada = rsResumoTotaisEntrada;
	}	
	

	@Override
	public Object getFieldValue(JRField field) throws JRException {
					
		return resumo.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		
		if (rsResumoTotaisEntrada == null) {
			return false;
		}
				
		resumo = new HashMap<String, Object>();
		
			boolean retorno;
			try {
				retorno = rsResumoTotaisEntrada.next();
				
				if (retorno) {
					resumo.put("cstIcms", rsResumoTotaisEntrada.getString(1));
					resumo.put("cfop", rsResumoTotaisEntrada.getString(2));
					// Column 3 feeds both aliquotaIcms and totalOperacao, and the totals that
					// follow are taken from columns 4 to 6.
					resumo.put("aliquotaIcms", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(3)));
					resumo.put("totalOperacao", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(3)));
					resumo.put("totalIcms", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(4)));
					resumo.put("totalIcmsST", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(5)));
					resumo.put("totalIpi", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(6)));
				}
				
				// When the cursor passes the last row, the connection of the statement behind the
				// ResultSet is closed; any later call then reaches the isClosed check.
				if (!rsResumoTotaisEntrada.isClosed() && rsResumoTotaisEntrada.isAfterLast()) {
					// Fim dos registros: fecha a conexão da consulta.
					ConnectionDelegator cd = new ConnectionDelegator(rsResumoTotaisEntrada.getStatement().getConnection());
					cd.close();
				}
				
				return retorno;
				
			} catch (SQLException e) {
	            JRException jre = new JRException(e);
	            return false;
			}
			

       
	}

	public void habilitarPaginacao(boolean habilitar) {
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}

    
}
