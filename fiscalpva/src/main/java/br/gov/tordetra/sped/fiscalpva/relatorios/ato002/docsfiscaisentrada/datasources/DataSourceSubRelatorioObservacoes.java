package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * JasperReports data source for the observations subreport; it opens its query lazily on the first
 * next() call, using the analytic-record key given to the constructor.
 */
public class DataSourceSubRelatorioObservacoes extends DataSourceRelatorioObservable {

	private IDaoDocumentosFiscaisEntrada dao;
	private ResultSet observacoesLancamentos;
	private String campoObsLancamentoFiscal;
	private String strChaveRegAnalitico;
	
	// Como a ResultSet é fechada quando next retorna falso,
	// e o jasper chama mais uma vez o next após retornar false,
	// a ResultSet seria reaberta e nunca acabaria.
	// Essa variável marca que a ResultSet chegou ao fim,
	// para que ela não seja reaberta nas chamadas seguintes.
	private boolean temProximo = true;
	
	public DataSourceSubRelatorioObservacoes(String strChaveRegAnalitico, IDaoDocumentosFiscaisEntrada dao) {
        this.dao = dao;
        this.strChaveRegAnalitico = strChaveRegAnalitico;
	}	
	

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		String campo = field.getName();
		
		
		if (campo.equals("obsLancamentoFiscal")) {
			return campoObsLancamentoFiscal;
		}
	
		return null;
	}

	@Override
	public boolean next() throws JRException {
		
		try {
			 
			// The query runs only while temProximo is still true, so an extra next() call after
			// the end cannot reopen it.
			if (observacoesLancamentos == null && temProximo) {
				observacoesLancamentos = new CustomResultSet(dao.getObservacoesLancamentoOutrosRegistros(strChaveRegAnalitico));
			}
			
			if (observacoesLancamentos == null || !temProximo) {
				return false;
			}
			
			boolean retorno = observacoesLancamentos.next();
			
			// Column 2 is only read while next() returns a row.
			if (retorno) {
				campoObsLancamentoFiscal = observacoesLancamentos.getString(2);
			}
			
			// The connection stays open here; only the flag is set, so that later calls return
			// false without running the query again.
			if (!observacoesLancamentos.isClosed() && observacoesLancamentos.isAfterLast()) {
				// Nao fecha a conexão aqui.
				temProximo = false;
			}
			
			if (!retorno) {
				fecharResultSet(observacoesLancamentos);
			}
			
			return retorno;
						
		} catch (ExcecaoBanco e) {
            throw new JRException(e);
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
