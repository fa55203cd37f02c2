/*
 * JasperReports data source for the diary, backed by a JDBC result set. The result set starts null
 * and is filled only when the report asks for the field DataSourceMainReport. That request runs
 * the diary query and returns this same object, which then serves the rows. Every other field name
 * is read as a column of the current row, so DataSourceMainReport must be requested before any
 * other field.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.diario.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAODiario;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDiario extends DataSourceRelatorioObservableEcd {

	private IEntidadePesquisa parametroPesquisa;

	public DataSourceDiario(DaoSpedContabilGenericoAbstrato iDaoDiario, IParametroPesquisa parametroPesquisa) {
		this.dao = iDaoDiario;
		this.parametroPesquisa = parametroPesquisa;
		this.rs = null;
	}

	public Object getFieldValue(JRField jrField) throws JRException {

		if (jrField.getName().equals("DataSourceMainReport")) {

			try {

				// Each request for DataSourceMainReport runs the query again and replaces rs.
				this.rs = ((DAODiario) dao).getDiario(parametroPesquisa);

			} catch (ExcecaoBanco e) {
				// A database failure is only logged. rs keeps its earlier value, which is null on
				// the first call, and this object is still returned.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}

			return this;

		} else {
			try {
				// Columns are looked up by label, so report field names must match the query's
				// column names.
				return rs.getObject(jrField.getName());

			} catch (SQLException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				return null;
			}
		}
	}

	@Override
	public void habilitarPaginacao(boolean ativar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 * getDiarioCount runs first, and the total is then read from the DAO through
	 * obterQuantidadeTotalRegistro. A database error, or a DAO of another type, yields 1.
	 */
	@Override
	public int getQuantidadeRegistros() {

		if (dao instanceof DaoSpedContabilGenericoAbstrato) {

			try {

				((DAODiario) dao).getDiarioCount(parametroPesquisa);

				return dao.obterQuantidadeTotalRegistro();

			} catch (ExcecaoBanco e) {
				return 1;
			}

		} else {
			return 1;
		}

	}
}
