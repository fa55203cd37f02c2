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
					// Column 3 feeds aliquotaIcms and column 4 totalOperacao; the base columns 5 and 7
					// of the query are skipped, so the totals come from columns 6, 8 and 9.
					resumo.put("aliquotaIcms", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(3)));
					resumo.put("totalOperacao", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(4)));
					resumo.put("totalIcms", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(6)));
					resumo.put("totalIcmsST", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(8)));
					resumo.put("totalIpi", Formatador.stringParaBigDecimal(rsResumoTotaisEntrada.getString(9)));
				}
				
				// When next() finds no further row, the connection of the statement behind the
				// ResultSet is closed; any later call then reaches the isClosed check.
				if (!retorno && !rsResumoTotaisEntrada.isClosed()) {
					// Fim dos registros: fecha a conexão da consulta.
					ConnectionDelegator cd = new ConnectionDelegator(rsResumoTotaisEntrada.getStatement().getConnection());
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
