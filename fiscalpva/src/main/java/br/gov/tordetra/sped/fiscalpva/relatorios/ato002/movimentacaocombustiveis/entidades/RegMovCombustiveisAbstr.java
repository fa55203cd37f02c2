/*
 * Base for the report beans that are built straight from DAO result sets. getListDomainEnt walks
 * the rows, and each subclass's getTargetNewInstance supplies the empty bean that a row is copied
 * into. The DAO held here is what subclasses use for their own queries and their children's
 * queries.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoMovimentacaoCombustiveis;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public abstract class RegMovCombustiveisAbstr {
	
	private IDaoMovimentacaoCombustiveis dao;
	
	public RegMovCombustiveisAbstr(final IDaoMovimentacaoCombustiveis dao) {
		this.dao = dao;
	}
	
	/**
	 * Leaves dao null, so getDao returns null until setDao is called.
	 */
	public RegMovCombustiveisAbstr() {
	}
	
	protected List getListDomainEnt(final ResultSet _res) throws SQLException {
		final ResultSetMetaData metaData = _res.getMetaData();
		final int cols = metaData.getColumnCount();

		// Sized to the column count with load factor 1, so one row's entries fit without a resize.
		final HashMap properties = new HashMap(cols, 1f);
		final List list = new ArrayList();

		while (_res.next()) {
			for (int i = 1; i <= cols; i++) {
				CustomResultSet.putEntry(properties, metaData, _res, i);
			}
			try {
				final Object bean = getTargetNewInstance();
				// BeanUtils copies each map entry to the bean property of the same name.
				BeanUtils.copyProperties(bean, properties);
				list.add(bean);
			} catch (final Throwable t) {
				t.printStackTrace();
				// Any failure to build or fill the bean is rethrown as SQLException carrying only
				// the message, matching the method's throws clause.
				throw new SQLException(t.getMessage());
			}
			// Cleared before the next row so no entry from this row carries over.
			properties.clear();
		}
		new ConnectionDelegator(_res.getStatement().getConnection()).close(); // forçar fechamento
		return list;
	}
	
	protected abstract Object getTargetNewInstance();

	public IDaoMovimentacaoCombustiveis getDao() {
		return dao;
	}

	public void setDao(IDaoMovimentacaoCombustiveis dao) {
		this.dao = dao;
	}
}
