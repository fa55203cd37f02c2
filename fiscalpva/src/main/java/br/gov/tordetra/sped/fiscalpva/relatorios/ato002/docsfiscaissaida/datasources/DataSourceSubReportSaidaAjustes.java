/*
 * Supplies the adjustment rows of one analytic record to a report engine, running the query on the
 * first next() with the key given to the constructor. Each row copies seven columns into a shared
 * map, three as text and four converted to BigDecimal, and getFieldValue reads that map by field
 * name. Once the rows are exhausted, the statement's connection is closed. Database errors of
 * either kind surface as JRException.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;

import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceSubReportSaidaAjustes extends DataSourceRelatorioObservable{
	
	/**
	 * Null until the first next(). Once set it is never replaced, so after a successful first call
	 * the query is not run again.
	 */
	private CustomResultSet ajusteDF;
	
	/**
	 * Reused across rows. Every row writes all seven keys, so earlier values are overwritten, and
	 * before the first row every lookup returns null.
	 */
	private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();
	
	private boolean temProximo = true;

	private String idReg;  
	private IDaoDocumentosFiscaisSaida dao;  
	
	public DataSourceSubReportSaidaAjustes(String strChaveRegAnalitico, IDaoDocumentosFiscaisSaida dao)  {
		this.dao = dao;
		this.idReg = strChaveRegAnalitico;
	}

	/**
	 * CAMPOS:<br> 
	 * situacao - varchar<br>
	 * strCodigo - varchar<br>
	 * item - varchar<br>
	 * baseCalculo - numeric <br>
	 * aliquotaIcms - numeric	<br>
	 * valorAjuste - numeric <br>
	 * outrosValores - numeric<br>
	 */
	public Object getFieldValue(JRField field) throws JRException {
		return hashMapAjuste.get(field.getName());
	}

	public boolean next() throws JRException {
		 
		try {
			if (this.ajusteDF == null && temProximo){
				this.ajusteDF = new CustomResultSet(this.dao.getAjusteDFC100(idReg));
			}
			
			if (this.ajusteDF== null){
				return false;
			}
			
			// Example: with a two-row query, the first two calls return true and the third returns
			// false, which also closes the connection.
			boolean retorno = this.ajusteDF.next();
			
			if(retorno){
				hashMapAjuste.put("situacao",ajusteDF.getString(1));
				hashMapAjuste.put("strCodigo",ajusteDF.getString(2));
				hashMapAjuste.put("item",ajusteDF.getString(3));
				hashMapAjuste.put("baseCalculo",Formatador.stringParaBigDecimal(this.ajusteDF.getString(4)));
				hashMapAjuste.put("aliquotaIcms",Formatador.stringParaBigDecimal(this.ajusteDF.getString(5)));
				hashMapAjuste.put("valorAjuste",Formatador.stringParaBigDecimal(this.ajusteDF.getString(6)));
				hashMapAjuste.put("outrosValores",Formatador.stringParaBigDecimal(this.ajusteDF.getString(7)));
			}
			
			// o resultset tem que ser fechado pois a conexção que foi passada chega aberta
			if(!retorno && this.ajusteDF.isClosed() == false){
				temProximo = false;
				ConnectionDelegator cd = 
					new ConnectionDelegator(this.ajusteDF.getStatement().getConnection()); 
				cd.close();
				
			}
			
			return retorno;
		} catch (SQLException e) {
			throw new JRException(e);
		}catch (ExcecaoBanco e) {
			throw new JRException(e);
		}
	}
	
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	
		
}
