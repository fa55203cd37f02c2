/*
 * Supplies the main fuel movement report with exactly one record whose fields are whole sub data
 * sources. On the first next call, modeloRegistro picks Reg1300 or Reg1350, which fetches its row
 * list through the DAO. That list is wrapped in a JRBeanCollectionDataSource and stored under a
 * field name, and later calls return false.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoMovimentacaoCombustiveis;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades.Reg1300;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades.Reg1350;

import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DsMovCombustiveisPrincipal extends DataSourceRelatorioObservable {

	/**
	 * Dao
	 */
	private IDaoMovimentacaoCombustiveis dao;

	private HashMap<String, Object> fieldsValues;

	private int index;

	private int modeloRegistro;

	public DsMovCombustiveisPrincipal() {
		fieldsValues = new HashMap<String, Object>();
		index = -1;
	}

	public DsMovCombustiveisPrincipal(IDaoMovimentacaoCombustiveis dao, int modeloRegistro) {
		fieldsValues = new HashMap<String, Object>();
		index = -1;
		this.dao = dao;
		this.modeloRegistro = modeloRegistro;
	}

	@Override
	public boolean next() throws JRException {
		// index starts at -1, so only the first call sees 0 and loads data; the second call sees 1
		// and ends the report.
		index++;
		boolean retorno = false;

		if (index == 0) {

			if (modeloRegistro == 0) {
				Reg1300 reg1300 = new Reg1300(dao);
				try {
					fieldsValues.put("DsMovCombustiveis_Reg1300", new JRBeanCollectionDataSource(reg1300.obterLIstaReg1300()));
					retorno = !((JRBeanCollectionDataSource) fieldsValues.get("DsMovCombustiveis_Reg1300")).getData().isEmpty();
				} catch (SQLException e) {
					e.printStackTrace();
					// next may only throw JRException, so both SQLException and ExcecaoBanco are
					// printed and wrapped.
					throw new JRException(e);
				} catch (ExcecaoBanco e) {
					e.printStackTrace();
					throw new JRException(e);
				}
			} else {
				Reg1350 reg1350 = new Reg1350(dao);
				try {
					fieldsValues.put("DsMovCombustiveis_Reg1350", new JRBeanCollectionDataSource(reg1350.obterListaReg1350()));
					retorno = !((JRBeanCollectionDataSource) fieldsValues.get("DsMovCombustiveis_Reg1350")).getData().isEmpty();
				} catch (SQLException e) {
					e.printStackTrace();
					throw new JRException(e);
				} catch (ExcecaoBanco e) {
					e.printStackTrace();
					throw new JRException(e);
				}
			}
			// An empty list still yields one record with temRegistro set to true; with two rows,
			// temRegistro is never put and reads null.
			if (!retorno) {
				fieldsValues.put("temRegistro", true);
				retorno = true;
			}
		}

		return retorno;
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException {
		// Returns null for any name not in the map, such as the other model's key.
		return fieldsValues.get(jrField.getName());
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

}
