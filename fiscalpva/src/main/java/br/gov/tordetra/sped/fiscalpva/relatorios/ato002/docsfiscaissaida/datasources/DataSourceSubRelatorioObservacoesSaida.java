package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Esta classe é datasource de um subreport, este
 * é utilizado na ato002 para apresentar as observações de lançamentos
 *
 */
public class DataSourceSubRelatorioObservacoesSaida extends DataSourceRelatorioObservable {

	private IDaoDocumentosFiscaisSaida dao;
	private CustomResultSet observacoesLancamentos;
	private String campoObsLancamentoFiscal;
	private String strChaveRegAnalitico;
	/**
	 * Cleared once the result set is exhausted, so a later call to next() never queries the DAO a
	 * second time.
	 */
	private boolean temProximo = true;
	
	public DataSourceSubRelatorioObservacoesSaida(String strChaveRegAnalitico, IDaoDocumentosFiscaisSaida dao) throws SQLException{
		this.dao = dao;
		this.strChaveRegAnalitico = strChaveRegAnalitico;
	}

	/**
	 * Campos:<br>
	 * obsLancamentoFiscal<br>
	 */
	public Object getFieldValue(JRField field) throws JRException {

		String campo = field.getName();

		// Only the field obsLancamentoFiscal is mapped; any other field name yields null.
		if(campo.equals("obsLancamentoFiscal")){
			return this.campoObsLancamentoFiscal;
		}

		return null;
	}

	/**
	 * Database errors are reported to the caller as a JRException.
	 */
	public boolean next() throws JRException {
		try {
			if (this.observacoesLancamentos == null && temProximo){
				// The query is run lazily on the first next() call, not in the constructor, so the
				// connection is only opened when the report actually iterates.
				this.observacoesLancamentos = new CustomResultSet(this.dao.getObservacoesLancamentoOutrosRegistros(strChaveRegAnalitico));
			}
			
			if (this.observacoesLancamentos == null || !temProximo){
				return false;
			}
			
			boolean retorno = this.observacoesLancamentos.next();
			// Column 2 is only read while next() returns a row.
			if (retorno) {
				this.campoObsLancamentoFiscal = observacoesLancamentos.getString(2);
			}
			
			// o resultset tem que ser fechado pois a conexção que foi passada chega aberta
			if(this.observacoesLancamentos.isClosed() == false && this.observacoesLancamentos.isAfterLast()){
				// Set before closing the connection, so later calls do not reopen the query.
				temProximo = false;
				ConnectionDelegator cd = 
					new ConnectionDelegator(this.observacoesLancamentos.getStatement().getConnection()); 
				cd.close();
			}
			return retorno;
		} catch (ExcecaoBanco e1) {
			throw new JRException(e1);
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
