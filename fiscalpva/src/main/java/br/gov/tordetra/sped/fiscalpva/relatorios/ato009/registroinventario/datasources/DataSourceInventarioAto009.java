/*
 * Feeds the main inventory report by walking the H005 inventory rows for one date and, for each
 * row, each value returned by dao.getInd_prop. It emits one record per pair, with a sub data
 * source holding that pair's H010 items and totals. next() keeps its position in index and
 * listIndProp across calls and stores the current record in fieldValue, which getFieldValue reads
 * by field name.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.entidade.RegH010_Ato009;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceInventarioAto009 extends DataSourceRelatorioObservable {
	
	private IDaoRegistrosInventario dao;
	private Date DT_INV;
	private ResultSet rsRegInventarioH005;
	private ResultSet rsRegInventarioH010;
	private List<String> listIndProp;
	private HashMap<String, Object> fieldValue = new HashMap<String, Object>();
	private int index = -1;
	private String idRegH005;

	public DataSourceInventarioAto009(IDaoRegistrosInventario dao, Date DT_INV) {
		this.dao = dao;
		this.DT_INV = DT_INV;
	}

	public boolean next() throws JRException {
		boolean temProximo = false;
		try {
			if (rsRegInventarioH005 == null) {
				rsRegInventarioH005 = dao.getRegistroDeInventarioH005(DT_INV);
			}
			// index counts the Ind_prop entries of the current H005 row, and while it is below the
			// list size the result set is not advanced. For example, a row with two entries yields
			// records at index 0 and 1, and then index 2 triggers rsRegInventarioH005.next().
			index = ++index;
			boolean mesmoH005 = listIndProp != null && index < listIndProp.size();
			temProximo = !mesmoH005 && rsRegInventarioH005.next();
			if (temProximo) {
				fieldValue.clear();
				fieldValue.put("temRegistro", false);
				fieldValue.put("DT_INV", rsRegInventarioH005.getDate(2));
				fieldValue.put("VL_INV", rsRegInventarioH005.getBigDecimal(3));
				listIndProp = dao.getInd_prop(rsRegInventarioH005.getString(1));
				if (index > 0) {
					index = 0;
				}
				idRegH005 = rsRegInventarioH005.getString(1);
			}
			else {
				// When there is no H005 row at all, one placeholder record with the requested date
				// and temRegistro true is returned. Setting index to -2 makes the following call
				// reach -1, so that call ends the iteration.
				if (listIndProp == null && !temProximo && index == 0) {
					fieldValue.put("DT_INV", DT_INV);
					fieldValue.put("temRegistro", true);
					index = -2;
					return true;
				} else if (listIndProp != null && index < listIndProp.size() && !listIndProp.isEmpty()) {
					// Later records of the same H005 row blank the date and value, so these print
					// only once.
					fieldValue.put("DT_INV", null);
					fieldValue.put("VL_INV", null);
					temProximo = true;
				}
			}
			if (!temProximo) {
				// The H005 connection is closed only once the iteration ends.
				new ConnectionDelegator(rsRegInventarioH005.getStatement().getConnection()).close();
			} else {
				if (listIndProp.size() == 0) {
					// An H005 row with no Ind_prop entries still yields one record, but without a
					// sub data source.
					fieldValue.put("DataSourceSubInventario", null);
				} else {
					rsRegInventarioH010 = dao.getRegistroDeInventarioH010(idRegH005, listIndProp.get(index));
					fieldValue.put("DataSourceSubInventario", new DataSourceSubInventarioAto009(
							CustomResultSet.getListDomainEnt(new RegH010_Ato009(), rsRegInventarioH010),
							dao.getTotalDoPeriodo(idRegH005, listIndProp.get(index)),
							dao.getTotalDoPeriodoDoValorIr(idRegH005, listIndProp.get(index))));
					if (rsRegInventarioH010.getStatement() != null) {
						new ConnectionDelegator(rsRegInventarioH010.getStatement().getConnection()).close();
					}
				}
			}
			return temProximo;
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			throw new JRException(e);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new JRException(e);
		}
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		return fieldValue.get(jrField.getName());
	}

	
	public void habilitarPaginacao(boolean habilitar) {}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {}
	
}
