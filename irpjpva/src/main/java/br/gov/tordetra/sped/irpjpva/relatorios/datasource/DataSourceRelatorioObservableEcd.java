/*
 * Adapts a JDBC ResultSet into a JasperReports data source that reports fill progress as it reads.
 * The next method advances the result set and reports each record as a count against the DAO's
 * total. The getFieldValue method reads the column whose name matches the report field. Subclasses
 * must assign rs and dao and must supply the record count.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public abstract class DataSourceRelatorioObservableEcd<T> extends DataSourceRelatorioObservable implements IDataSourceRelatorioObservaleEcd<T> {

	protected ResultSet rs = null;

	/**
	 * Passed to atualizaProgresso and then incremented for every row read, so the first row is
	 * reported as 1.
	 */
	protected int registroCorrente = 1;
	// Atributo utilizado para a consulta ao DAO
	protected DaoSpedIRPJGenericoAbstrato<T> dao;
	private boolean registroUnicoRetornado = false;

	@Override
	public abstract int getQuantidadeRegistros();

	@Override
	public boolean next() throws JRException {
		try {
			if (rs == null) {

				// With no ResultSet, returns true once, so a single record is filled.
				boolean primeiro = !registroUnicoRetornado;
				registroUnicoRetornado = true;
				return primeiro;
			}
			if (!rs.next()) {

				return false;
			}

			// A true result from atualizaProgresso makes next return false, which stops the fill
			// even if rows remain.
			return !atualizaProgresso(registroCorrente++, dao.getQuantidadeTotalRegistro(), "Buscando registros...");
		} catch (SQLException e) {

			throw new JRException(e);
		}
	}

	public void fecharRS() {
		try {
			fecharResultSet(rs);
		} catch (JRException e) {
			// Close failures are printed rather than rethrown, so fecharRS never throws
			// JRException to its caller.
			e.printStackTrace();
		}
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		try {

			String fieldName = jrField.getName();

			return rs.getObject(fieldName);
		} catch (SQLException e) {
			throw new JRException(e);
		}
	}

}
