/*
 * Supplies a JasperReports fill with rows from the DAO's I550 query and, for each row, a nested
 * data source over the I555 rows tied to that row's ID. The constructor runs the parent query, and
 * getFieldValue reads the current row by field name. Fields whose value class is BigDecimal are
 * read as text and converted, and all other fields come straight from getObject. The nested source
 * closes its result set as soon as iteration ends.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.DataSource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAORazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoRazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRazaoAuxiliar extends DataSourceRelatorioObservableEcd {

	/**
	 * The DAO passed in must also extend DaoSpedContabilGenericoAbstrato, or the cast throws
	 * ClassCastException. The I550 query runs here, at construction, not when filling starts.
	 */
	public DataSourceRazaoAuxiliar(IDaoRazaoAuxiliar daoRazaoAuxiliar) throws ExcecaoBanco {
		dao = (DaoSpedContabilGenericoAbstrato) daoRazaoAuxiliar;
        rs = daoRazaoAuxiliar.obterRegI550();
    }

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		try {
			// Any field named with this prefix gets a new child data source built from the current
			// row's ID column, so each parent row asks the DAO for its own I555 rows.
			if (field.getName().startsWith("DataSourceRegI555")) {
				return new DataSourceRazaoAuxiliarRegI555(rs.getString("ID"));
			}
			// BigDecimal fields reach the report as numbers: the I510 columns hold the file's text
			// (decimal comma).
			if (field.getValueClassName().equalsIgnoreCase("java.math.BigDecimal")) {
				value = decimal(rs.getString(field.getName()));
			} else {
				value = rs.getObject(field.getName());
			}
		} catch (SQLException | ExcecaoBanco e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new JRException(e);
		}
		return value;
	}

	/**
	 * Null or empty text returns null without calling the converter, so the converter never
	 * receives blank input.
	 */
	private static BigDecimal decimal(String valor) {
		return valor == null || valor.isEmpty() ? null : Campo.converte2BigDecimal(valor);
	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {
		// NAO IMPLEMENTA
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// NAO IMPLEMENTA

	}

	/**
	 * Prints to stderr, logs the error and then always throws, so a caller never continues past
	 * this call.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		System.err.println("Erro - " + this.getClass().getName() + " : " + msg);
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Lets the nested data source report progress through the inherited methods.
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		atualizaTituloProgresso(msg);
	}

	public class DataSourceRazaoAuxiliarRegI555 extends DataSourceRelatorioObservable {
		private ResultSet _resRegI555 = null;

		/**
		 * The nested class is an inner class so it can reach the outer dao, which must also be a
		 * DAORazaoAuxiliar for this cast to succeed.
		 */
		public DataSourceRazaoAuxiliarRegI555(String id_pai) throws ExcecaoBanco {
			_resRegI555 = ((DAORazaoAuxiliar) dao).obterRegI555(id_pai);
		}

		/**
		 * {@inheritDoc}
		 */

		public boolean next() throws JRException {
			boolean retorno = false;
			try {
				// If the statement is gone or its connection is closed, iteration ends with false
				// instead of calling next on a dead result set.
				retorno = isConexaoAberta(_resRegI555) && _resRegI555.next();
			} catch (SQLException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new JRException(e);
			}
			// The result set is closed on the first false, so it is released without waiting for
			// the caller.
			if (retorno == false) {
				fecharResultSet(_resRegI555);
			}
			return retorno;
		}

		/**
		 * {@inheritDoc}
		 */

		public Object getFieldValue(JRField field) throws JRException {
			Object value = null;
			try {
				// Uses the same rule as the parent: a BigDecimal is parsed from text, and a blank
				// value gives null.
				if (field.getValueClassName().equalsIgnoreCase("java.math.BigDecimal")) {
					value = decimal(_resRegI555.getString(field.getName()));
				} else {
					value = _resRegI555.getObject(field.getName());
				}
			} catch (SQLException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new JRException(e);
			}

			return value;
		}

		/**
		 * {@inheritDoc}
		 */

		public void habilitarPaginacao(boolean habilitar) {

		}

		/**
		 * {@inheritDoc}
		 */

		public void setPaginaDaProximaRequisicao(long pagina) {

		}
	}

	@Override
	public int getQuantidadeRegistros() {
		// A null dao fails this test. That case and a database error both report 1 record and do
		// not propagate.
		if (dao instanceof DaoSpedContabilGenericoAbstrato) {
			try {
				return dao.obterQuantidadeTotalRegistro();
			} catch (ExcecaoBanco e) {
				return 1; 
			}
		} else {
			return 1;
		}
	}

	private boolean isConexaoAberta(ResultSet rs) throws SQLException {
	    // getStatement may return null, so it is checked before the connection is reached through
	    // it.
	    return rs.getStatement() != null && !rs.getStatement().getConnection().isClosed();
	}
}
