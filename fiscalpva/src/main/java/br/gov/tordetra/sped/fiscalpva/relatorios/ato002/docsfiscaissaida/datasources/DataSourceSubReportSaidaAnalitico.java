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

/**
 * Esta classe é datasource de um subreport, este
 * é utilizado na ato002 para apresentar os registros analiticos contidos em um registro
 * de saida
 *
 */
public class DataSourceSubReportSaidaAnalitico extends DataSourceRelatorioObservable {

	/**
	 * Created on the first next() call from idReg and reg, and never recreated after that.
	 */
	private CustomResultSet resultSetRegAnaliticoSaida;
	private HashMap<String, Object> regAnalitico;
	private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;
	private String idReg;
	private String reg;
	
	/**
	 * @param idReg id do registro
	 */
	public DataSourceSubReportSaidaAnalitico(String idReg, String reg, IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida) throws ExcecaoBanco{
		
		this.idReg = idReg;
		this.reg = reg;
		this.daoDocumentosFiscaisSaida = daoDocumentosFiscaisSaida;
		
		
	}

	/**
	 * Before the first successful next(), regAnalitico is null, so calling this method throws a
	 * NullPointerException.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		return regAnalitico.get(field.getName());
	}

	public boolean next() throws JRException {
		
		boolean retorno = false;
		try {
			
			// There is no temProximo flag here, so every call after the connection is closed still
			// calls next() on the same closed result set.
			if (this.resultSetRegAnaliticoSaida == null){
				this.resultSetRegAnaliticoSaida = new CustomResultSet(daoDocumentosFiscaisSaida.getRegistroAnaliticoSaida(idReg,reg));
			}
			
			retorno = this.resultSetRegAnaliticoSaida.next();
			
			if(retorno){

				// A new map is created for each row, so the nested datasource stored under
				// DataSourceSubReportSaidaObservacoes belongs to this row alone.
				this.regAnalitico = new HashMap<String, Object>();

				// Columns 1 to 6 are not mapped as fields; column 1 is used only as the key for
				// the observations subreport.
				this.regAnalitico.put("cstIcms", this.resultSetRegAnaliticoSaida.getObject(7));
				this.regAnalitico.put("cfop", this.resultSetRegAnaliticoSaida.getObject(8));
				this.regAnalitico.put("aliquotaIcms", Formatador.stringParaBigDecimal(this.resultSetRegAnaliticoSaida.getString(9)));
				this.regAnalitico.put("valorOperacao", Formatador.stringParaBigDecimal(this.resultSetRegAnaliticoSaida.getString(10)));
				this.regAnalitico.put("baseCalculoIcms", Formatador.stringParaBigDecimal(this.resultSetRegAnaliticoSaida.getString(11)));
				this.regAnalitico.put("valorIcms", Formatador.stringParaBigDecimal(this.resultSetRegAnaliticoSaida.getString(12)));
				this.regAnalitico.put("baseCalculoIcmsST", Formatador.stringParaBigDecimal(this.resultSetRegAnaliticoSaida.getString(13)));
				this.regAnalitico.put("valorIcmsST", Formatador.stringParaBigDecimal(this.resultSetRegAnaliticoSaida.getString(14)));
				this.regAnalitico.put("valorIpi", Formatador.stringParaBigDecimal(this.resultSetRegAnaliticoSaida.getString(15)));
				this.regAnalitico.put("reducaoBaseCalculo", Formatador.stringParaBigDecimal(this.resultSetRegAnaliticoSaida.getString(16)));
				
				// se não está querendo obter dados da C100, então tem que obter as observações da resolução.
				// para isso tem que instanciar o subreport que obtém dados de observações e passar como parâmetro
				// para o relatório principal desta classe
				if(idReg.equals("C100") == false){
					// Each row gets its own observations datasource, which runs its own query and
					// closes its own connection.
					DataSourceSubRelatorioObservacoesSaida datasourceSubReport = 
						new DataSourceSubRelatorioObservacoesSaida(
								this.resultSetRegAnaliticoSaida.getString(1), this.daoDocumentosFiscaisSaida);
					
					// The key must match the name the report template uses to read this nested
					// datasource.
					this.regAnalitico.put("DataSourceSubReportSaidaObservacoes", datasourceSubReport);
				}
				
				
			}
			// 	o resultset tem que ser fechado pois a conexção que foi passada chega aberta
			if(!retorno && resultSetRegAnaliticoSaida.isClosed() == false){
				ConnectionDelegator cd = 
					new ConnectionDelegator(resultSetRegAnaliticoSaida.getStatement().getConnection()); 
				cd.close();
			}
		} catch (SQLException e) {
			throw new JRException(e);
		} catch (ExcecaoBanco e) {
			throw new JRException(e);
		}
		return retorno;
	}

	public void habilitarPaginacao(boolean habilitar) {
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}

}
