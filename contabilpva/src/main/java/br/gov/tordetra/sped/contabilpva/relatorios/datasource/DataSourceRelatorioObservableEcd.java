/*
 * Feeds rows to a JasperReports fill through next(), which subclasses drive by assigning rs and
 * dao. With no result set it yields exactly one record; otherwise it walks rs and reports progress
 * against the DAO's total count at each step. Paging requests are accepted and ignored, and
 * fecharRS closes rs, logging a close error instead of throwing it.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;

/**
 * Implementa um DataSource que funciona em conjunto ao DaoSpedContabilGenericoAbstrato para retornar registros
 * de um RegistroEcdContabil.
 */
public abstract class DataSourceRelatorioObservableEcd extends DataSourceRelatorioObservable {
	
	/**
	 * While this stays null, next() makes the data source act as a single-record source.
	 */
	protected ResultSet rs = null;
	protected int registroCorrente = 1;
	protected DaoSpedContabilGenericoAbstrato dao;
	private boolean registroUnicoRetornado = false;
	
	 public abstract int getQuantidadeRegistros();

	@Override
	public boolean next() throws JRException {
		try {
			if (rs == null){
				// The first call without a result set returns true and later calls return false,
				// so a report without a query gets exactly one record.
				boolean primeiro = !registroUnicoRetornado;
				registroUnicoRetornado = true;
				return primeiro;
			} else if (!rs.next()){
				return false;
			}
			// registroCorrente is passed and then incremented, so the first row reports 1. A true
			// result from atualizaProgresso ends the iteration.
			return !atualizaProgresso(registroCorrente++,dao.obterQuantidadeTotalRegistro(),"Buscando registros...");
		} catch (SQLException | ExcecaoBanco e) {
			throw new JRException(e);
		}
	}
	
	@Override
	public void habilitarPaginacao(boolean habilitar) {
		// nao implementa paginacao por enquanto.
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// nao implementa paginacao por enquanto.
	}
	
	public void fecharRS() {
		try {
			fecharResultSet(rs);
		} catch (JRException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

}
