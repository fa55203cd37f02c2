/*
 * Feeds the observations subreport of a C100 document, one row per observation returned for the
 * document id given at construction. The query runs on the first next() call. Each row exposes
 * column 2 as obsLancamentoFiscal and a fresh adjustments data source for the same id. Once the
 * cursor passes its last row, the connection behind it is closed.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DSSubRelObsSaida_RegC100 extends DataSourceRelatorioObservable{

	private IDaoDocumentosFiscaisSaida dao;
	private CustomResultSet observacoesLancamentos;
	private String campoObsLancamentoFiscal;
	private DataSourceSubReportSaidaAjustes ds;
	private String idReg;
	/**
	 * Cleared once the cursor is exhausted, so the query is issued at most once.
	 */
	private boolean temProximo = true;
	

	public DSSubRelObsSaida_RegC100(String idReg, IDaoDocumentosFiscaisSaida dao) throws SQLException {
		this.dao = dao;
		this.idReg = idReg;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {

		String campo = field.getName();

		if ( campo.equals("obsLancamentoFiscal") ) {
			return campoObsLancamentoFiscal;
		}
		else if ( campo.equals("DataSourceSubReportSaidaAjustes") ) {
			return ds;
		}

		// Any other field name yields null.
		return null;
	}

	@Override
	public boolean next() throws JRException {

		try {

			if ( observacoesLancamentos == null && temProximo){				
				observacoesLancamentos = new CustomResultSet(dao.getObservacoesLancamentoC100(idReg));				
			}
			
			if ( observacoesLancamentos == null){
				return false;
			}

			boolean retorno = observacoesLancamentos.next();
			

			// Column 2 is read only when next() returned a row.
			if ( retorno ){
				campoObsLancamentoFiscal = observacoesLancamentos.getString(2);
			}

			// A new adjustments source is built on every call, even when no row was read, so each
			// row's nested subreport starts from a new instance.
			ds = new DataSourceSubReportSaidaAjustes(idReg, dao);
			
			if ( !observacoesLancamentos.isClosed() && observacoesLancamentos.isAfterLast() ){
				temProximo = false;
				new ConnectionDelegator(observacoesLancamentos.getStatement().getConnection()).close();
			}	
			return retorno;
		}
		catch ( ExcecaoBanco e) {
			new JRException(e);
			return false;
		}
		catch (SQLException e) {
			new JRException(e);

		}
		return false;

	}

	public void habilitarPaginacao(boolean habilitar) {
		// N/A
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// N/A

	}
}
