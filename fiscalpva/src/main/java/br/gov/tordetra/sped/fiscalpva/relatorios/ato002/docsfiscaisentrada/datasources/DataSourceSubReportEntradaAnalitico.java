package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Data source for one analytic record: the query runs on the first next() call, using idReg and
 * reg.
 */
public class DataSourceSubReportEntradaAnalitico extends DataSourceRelatorioObservable{

	private ResultSet resultSetRegAnaliticoEntrada;
		
	private HashMap<String, Object> regAnalitico;
	
	private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
	
	private String idReg;
	
	private String reg;
	
	public DataSourceSubReportEntradaAnalitico(String idReg, String reg, IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada){
		this.idReg = idReg;
		this.reg = reg;
		this.daoDocumentosFiscaisEntrada = daoDocumentosFiscaisEntrada;
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		
		return regAnalitico.get(field.getName());
	}

	@Override
	public boolean next() throws JRException {
		boolean retorno = false;
		
		try {
			if (resultSetRegAnaliticoEntrada == null) {
				resultSetRegAnaliticoEntrada = daoDocumentosFiscaisEntrada.getRegistroAnaliticoEntrada(idReg, reg);
			}

			// If the DAO returns null, this line throws NullPointerException, which neither catch
			// block handles.
			retorno = resultSetRegAnaliticoEntrada.next();

			
			if (retorno) {
					// A new map is built for each row, because the observations data source stored
					// in it must stay with that row.
					regAnalitico = new  HashMap<String, Object>();
										
//			  			2- Código CST relativo ao ICMS
					regAnalitico.put("cstIcms", resultSetRegAnaliticoEntrada.getObject(7));
//	                    3- Código Fiscal de Operações e Prestações – CFOP
					regAnalitico.put("cfop", resultSetRegAnaliticoEntrada.getObject(8));
//			  			4- Alíquota de ICMS
					regAnalitico.put("aliquotaIcms", Formatador.stringParaBigDecimal(resultSetRegAnaliticoEntrada.getString(9)));
//			  			5- Valor da Operação
					regAnalitico.put("valorOperacao", Formatador.stringParaBigDecimal(resultSetRegAnaliticoEntrada.getString(10)));
//		  				6- Base de Cálculo do ICMS (Próprio)
					regAnalitico.put("baseCalculoIcms", Formatador.stringParaBigDecimal(resultSetRegAnaliticoEntrada.getString(11)));
//		                7- Valor do Crédito de ICMS (Próprio)
					regAnalitico.put("valorIcms", Formatador.stringParaBigDecimal(resultSetRegAnaliticoEntrada.getString(12)));
//		                8- Base de Cálculo do ICMS (Substituição Tributária)
					regAnalitico.put("baseCalculoIcmsST", Formatador.stringParaBigDecimal(resultSetRegAnaliticoEntrada.getString(13)));
//		                9- Valor do ICMS (Substituição Tributária)
					regAnalitico.put("valorIcmsST", Formatador.stringParaBigDecimal(resultSetRegAnaliticoEntrada.getString(14)));
//		                10- Valor de IPI
					regAnalitico.put("valorIpi", Formatador.stringParaBigDecimal(resultSetRegAnaliticoEntrada.getString(15)));
//		                11- Valor da Redução da Base do Crédito
					regAnalitico.put("reducaoBaseCalculo", Formatador.stringParaBigDecimal(resultSetRegAnaliticoEntrada.getString(16)));
//		                12- Código de Observações do Lançamento Fiscal
//	                      -- DataSource criado com a chave do registro analitico e o dao
//	                      -- para ser usado no subrelatório de observações dos lançamentos
					if(!reg.equals("C100")) {
						// Column 1 holds the analytic-record key, which the observations query
						// filters on.
						regAnalitico.put("DataSourceSubReportEntradasObservacoes", new DataSourceSubRelatorioObservacoes(resultSetRegAnaliticoEntrada.getString(1), daoDocumentosFiscaisEntrada));
					}
						
			} else {
				fecharResultSet(resultSetRegAnaliticoEntrada);
			}
			
		}  catch (SQLException e) {
				// The error is printed and thrown as a JRException, which stops the report.
				e.printStackTrace();
				throw new JRException(e);
		} catch (ExcecaoBanco e) {
				e.printStackTrace();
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
