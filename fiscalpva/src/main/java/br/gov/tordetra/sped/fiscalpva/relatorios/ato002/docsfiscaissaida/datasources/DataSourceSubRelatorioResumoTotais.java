/*
 * Serves ICMS summary rows to a report engine from a result set that arrives already open, reading
 * six columns per row. Columns 1 and 2 are kept as text, and the rate and totals in columns 3 to 6
 * are converted to BigDecimal through Formatador. getFieldValue answers from the map filled by the
 * last successful next(). After the last row, the statement's connection is closed and every later
 * call returns false.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;

import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceSubRelatorioResumoTotais extends DataSourceRelatorioObservable{
	
	private CustomResultSet rsResumoTotaisEntrada;
	
	/**
	 * Built once in the constructor and reused. Each row overwrites all six keys, so no value from
	 * an earlier row survives.
	 */
	private HashMap<String, Object> resumo;
	
	private boolean temProximo = true;
	
	
	public DataSourceSubRelatorioResumoTotais(CustomResultSet rsResumoTotaisEntrada) {
		this.rsResumoTotaisEntrada = rsResumoTotaisEntrada;
		this.resumo = new HashMap<String, Object>();
	}

	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return this.resumo.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		// With a null result set the source simply has no rows.
		if(this.rsResumoTotaisEntrada != null && this.temProximo){
			try {
				boolean retorno = this.rsResumoTotaisEntrada.next();
				if(retorno){
					this.resumo.put("cstIcms", this.rsResumoTotaisEntrada.getString(1));
					this.resumo.put("cfop", this.rsResumoTotaisEntrada.getString(2));
					this.resumo.put("aliquotaIcms", Formatador.stringParaBigDecimal(this.rsResumoTotaisEntrada.getString(3)));
					this.resumo.put("totalIcms", Formatador.stringParaBigDecimal(this.rsResumoTotaisEntrada.getString(4)));
					this.resumo.put("totalIcmsST", Formatador.stringParaBigDecimal(this.rsResumoTotaisEntrada.getString(5)));
					this.resumo.put("totalIpi",  Formatador.stringParaBigDecimal(this.rsResumoTotaisEntrada.getString(6)));
				}
				
				// o resultset tem que ser fechado pois a conexção que foi passada chega aberta
				if(!retorno && this.rsResumoTotaisEntrada.isClosed() == false){
					// Cleared before the close so the cleanup runs only once.
					this.temProximo = false;
					ConnectionDelegator cd = 
						new ConnectionDelegator(this.rsResumoTotaisEntrada.getStatement().getConnection()); 
					cd.close();
				}
				return retorno;
				
			} catch (SQLException e) {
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
