/*
 * Feeds the observations subreport of one C100 record: each row gives an observation text and a
 * data source of the adjustments linked to it. The query runs lazily on the first next, and the
 * cursor is closed once it stops yielding rows.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DSSubRelObsEntrada_RegC100 extends DataSourceRelatorioObservable {

	private IDaoDocumentosFiscaisEntrada dao;
	private ResultSet observacoesLancamentos;
	private String campoObsLancamentoFiscal;
	private DataSourceSubReportEntradasAjustes ds;
	private String idReg;
	/**
	 * Set to false only when the cursor reports after-last following a successful move; while it
	 * stays true, a null cursor is queried again at the start of next.
	 */
	private boolean temProximo = true;
	
	public DSSubRelObsEntrada_RegC100(String idReg, IDaoDocumentosFiscaisEntrada daoDocEntrada) throws SQLException {
		this.dao = daoDocEntrada;
		this.idReg = idReg;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		String campo = field.getName();
		// Only these two field names resolve; any other field name yields null.
		if (campo.equals("obsLancamentoFiscal")) {
			return campoObsLancamentoFiscal;
		} else if (campo.equals("DataSourceSubReportEntradasAjustes")) {
			return ds;
		}
		return null;
	}

	@Override
	public boolean next() throws JRException {
		boolean retorno = false;
		try {
			if(observacoesLancamentos == null && temProximo){
				observacoesLancamentos = dao.getObservacoesLancamentoC100(idReg);
			}
			// A null result, or one whose statement is gone, ends the subreport without error.
			if (observacoesLancamentos == null || observacoesLancamentos.getStatement() == null)
				return false;
				
			retorno = observacoesLancamentos.next();
			if(retorno ){
				// Column 2 holds the observation text and column 1 the key passed to
				// getAjusteDFC100, so one adjustments query runs per observation row.
				campoObsLancamentoFiscal = observacoesLancamentos.getString(2);
				ds = new DataSourceSubReportEntradasAjustes(dao.getAjusteDFC100(observacoesLancamentos.getString(1)));
				if(!observacoesLancamentos.isClosed()){
					if(observacoesLancamentos.isAfterLast()){
						fecharResultSet(observacoesLancamentos);
						temProximo = false;
					}
				}
			}else{
				// Once next finds no further row, the cursor is closed and the reference cleared.
				fecharResultSet(observacoesLancamentos);
				observacoesLancamentos = null;
			}
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		}
		return retorno;
	}

	@Override
	public void setPaginaDaProximaRequisicao(long arg0) {
	}

	@Override
	public void habilitarPaginacao(boolean arg0) {
	}
}
