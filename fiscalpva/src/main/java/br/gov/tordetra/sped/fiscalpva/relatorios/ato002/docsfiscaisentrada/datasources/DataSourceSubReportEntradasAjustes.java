/*
 * Feeds the adjustments subreport from a ResultSet given by the caller. Each row's columns 2 to 7
 * are copied into one map that getFieldValue reads by name, and columns 4 to 7 are parsed to
 * BigDecimal. When the rows run out, the connection is closed and the field is set to null, so any
 * later next() returns false at once.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceSubReportEntradasAjustes extends DataSourceRelatorioObservable {
	
	private ResultSet ajusteDF;
	
	/**
	 * The map is created once and reused, and next() only overwrites keys when it finds a row, so
	 * after the last row the map still holds that row's values.
	 */
	private HashMap<String, Object> hashMapAjuste = new HashMap<String, Object>();
	
	public DataSourceSubReportEntradasAjustes(ResultSet ajusteDF){
		this.ajusteDF = ajusteDF;
	}

	public Object getFieldValue(JRField field) throws JRException {
		return hashMapAjuste.get(field.getName());
	}

	public boolean next() throws JRException {
		try {
			if(ajusteDF == null){
				return false;
			}
			
			boolean retorno = ajusteDF.next();
			
			if(retorno){
				// Column 1 is not read; the code shown in the report comes from column 2.
				hashMapAjuste.put("strCodigo", ajusteDF.getString(2));  
				
				//3- Item Relacionado ao Tipo de Ajuste
				hashMapAjuste.put("item", ajusteDF.getString(3));
				//4- Base de Cálculo do ICMS do Ajuste
				hashMapAjuste.put("baseCalculo", Formatador.stringParaBigDecimal(ajusteDF.getString(4)));					  					 
				//5- Alíquota do ICMS no Ajuste
				hashMapAjuste.put("aliquotaIcms", Formatador.stringParaBigDecimal(ajusteDF.getString(5))); 
				//6- Valor do Ajuste
				hashMapAjuste.put("valorAjuste", Formatador.stringParaBigDecimal(ajusteDF.getString(6))); 					 
				//7- Outros Valores Decorrentes da Apuração
				hashMapAjuste.put("outrosValores", Formatador.stringParaBigDecimal(ajusteDF.getString(7))); 		 	
				
			}
			
			// Once the ResultSet has no more rows, its connection is closed.
			if (!retorno && !ajusteDF.isClosed()) {
				ConnectionDelegator cd = new ConnectionDelegator(ajusteDF.getStatement().getConnection());
				cd.close();
				// Clearing the reference lets the null check at the top end later calls without
				// touching the closed ResultSet.
				ajusteDF = null;
			}
			
			return retorno;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		}
	}

	public void habilitarPaginacao(boolean habilitar) {
		
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
		
	}

}
