/*
 * Feeds a JasperReports inventory report with one row for each ownership indicator of each H005
 * inventory record for a given date. The H005 result set is opened on the first next() call. For
 * each H005 row, the DAO supplies the list of indicators, and each indicator becomes one row
 * carrying a DataSourceSubInventario built from its H010 items and period total. When no H005 row
 * exists, a single placeholder row flagged temRegistro is emitted instead.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.entidade.RegH010;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceInventario extends DataSourceRelatorioObservable {

	private IDaoRegistrosInventario dao;
	private java.sql.Date DT_INV;
	private ResultSet rsRegInventarioH005;
	private ResultSet rsRegInventarioH010;
	private List<String> listIndProp;

	private HashMap<String, Object> fieldValue = new HashMap<String, Object>();
	/**
	 * Position in listIndProp for the current row. It is -1 before the first call and -2 after the
	 * placeholder row, so the call that follows ends the data.
	 */
	private int index = -1;
	private String idRegH005;

	public DataSourceInventario(IDaoRegistrosInventario dao,
			java.sql.Date dT_INV) {
		this.dao = dao;
		this.DT_INV = dT_INV;
	}

	public boolean next() throws JRException {
		boolean temProximo = false;
		try {
			if (rsRegInventarioH005 == null) {
				rsRegInventarioH005 = dao.getRegistroDeInventarioH005(DT_INV);
			}

			index++;
			// While indicators of the current H005 remain, the result set is not advanced; for
			// example, index 1 of a two-item list stays on the same H005.
			boolean mesmoH005 = listIndProp != null && index < listIndProp.size();
			temProximo = !mesmoH005 && rsRegInventarioH005.next();

			if (temProximo) {
				fieldValue.clear();
				fieldValue.put("temRegistro", false);

				fieldValue.put("DT_INV", rsRegInventarioH005.getDate(2));
				fieldValue.put("VL_INV", rsRegInventarioH005.getBigDecimal(3));

				listIndProp = dao.getInd_prop(rsRegInventarioH005.getString(1));

				// When moving past a finished group, index is 1 or more, so it restarts at 0 for
				// the first indicator of the new row.
				if (index > 0) {
					index = 0;
				}

				idRegH005 = rsRegInventarioH005.getString(1);

			} else {
				// Only a first call on an empty result set reaches this case. DT_INV comes from
				// the constructor, and the connection is left open until the following call
				// returns false.
				if (listIndProp == null && temProximo == false && index == 0) {
					fieldValue.put("DT_INV", DT_INV);
					fieldValue.put("temRegistro", true);
					index = -2;
					return true;
				} else if (listIndProp != null && index < listIndProp.size()
						&& !listIndProp.isEmpty()) {
					// Later rows of the same H005 blank the date and value, so these print once
					// per group.
					fieldValue.put("DT_INV", null);
					fieldValue.put("VL_INV", null);
					temProximo = true;
				}

			}

			if (!temProximo) {
				new ConnectionDelegator(rsRegInventarioH005.getStatement()
						.getConnection()).close();

			} else if (listIndProp.size() == 0) {
				fieldValue.put("DataSourceSubInventario", null);

			} else {

				rsRegInventarioH010 = dao.getRegistroDeInventarioH010(
						idRegH005, listIndProp.get(index));

				fieldValue
						.put("DataSourceSubInventario",
								new DataSourceSubInventario(
										CustomResultSet.getListDomainEnt(
												new RegH010(),
												rsRegInventarioH010),dao.getTotalDoPeriodo(idRegH005, listIndProp.get(index))));

				// The H010 rows have already been copied into RegH010 beans, so its connection can
				// close before the subreport reads them.
				if (rsRegInventarioH010.getStatement() != null) {
					new ConnectionDelegator(rsRegInventarioH010.getStatement()
							.getConnection()).close();
				}
			}
			return temProximo;
		} catch (ExcecaoBanco e) {
			// Database errors are printed and rethrown as JRException so the report engine sees
			// the failure.
			e.printStackTrace();
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		}
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		return this.fieldValue.get(jrField.getName());
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

}
