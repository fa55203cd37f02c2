/*
 * Feeds a JasperReports report with one row per 1200 record from the DAO, each row carrying its
 * field values and a nested datasource of its 1210 records. next() opens the query on its first
 * call and walks the cursor. When no row remains, it emits one extra row with temRegistro false,
 * closes the connection and then returns false. getFieldValue reads the map filled by the latest
 * next(), so it must follow that call.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controlecreditosfiscais.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosControlCredFiscais;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controlecreditosfiscais.entidades.Reg1210;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * 
 * Datasource dos registros especificos para o demostrativo de controle de saldo
 * credores.
 * 
 * 
 */
public class DsControleCredFiscais extends DataSourceRelatorioObservable{

	/**
	 * The same DAO is passed on to every 1210 sub-datasource built in next().
	 */
	private IDaoRegistrosControlCredFiscais dao;
	
	/**
	 * Stays null until the first next(), which is how that call knows to run the query.
	 */
	private ResultSet rsReg_1200;
	
	/**
	 * Replaced with a new map on each row, so values from one row never leak into the next.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	
	/**
	 * -1 means the query has not run, 0 means the cursor is being read, and -9 means the closing
	 * row was already sent.
	 */
	private int index = -1;
	
	private List listareg_1200;
	
	public DsControleCredFiscais(IDaoRegistrosControlCredFiscais dao){
		this.dao = dao;
	}
	
	@SuppressWarnings("unchecked")
	public boolean next() throws JRException {
		boolean temProximo = false;
		try {
			if(rsReg_1200 == null){
				rsReg_1200 = dao.obterRegistrosControleCreditosFiscaisReg1200();
				index++;
			}
			// Reads the cursor only while index is 0; in any other phase nothing is read.
			temProximo = (index == 0)? rsReg_1200.next(): false;
				
			if(temProximo){
				fieldsValues = new HashMap<String, Object>(); 
				fieldsValues.put("temRegistro", true);
				fieldsValues.put("COD_AJ_APUR", rsReg_1200.getString(1));
				fieldsValues.put("descricaoAjuste",ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAjApuracao(rsReg_1200.getString(1)));
				fieldsValues.put("SLD_CRED", rsReg_1200.getBigDecimal(2));
				fieldsValues.put("CRED_APR", rsReg_1200.getBigDecimal(3));
				fieldsValues.put("CRED_RECEB", rsReg_1200.getBigDecimal(4));
				fieldsValues.put("CRED_UTIL", rsReg_1200.getBigDecimal(5));
				fieldsValues.put("SLD_CRED_FIM", rsReg_1200.getBigDecimal(6));
				// Each 1200 row gets its own 1210 sub-datasource, loaded at once into a list by
				// the id in column 7, so the subreport does not depend on this cursor staying
				// open.
				fieldsValues.put("DsControleCredFiscaisReg1210", 
						new DsControleCredFiscaisReg1210(
								dao,
								CustomResultSet.getListDomainEnt(
										new Reg1210(),
										dao.obterRegistrosControleCreditosFiscaisReg1210(rsReg_1200.getString(7)))
						)
				);
				// After the last row the connection behind the cursor is closed and index leaves
				// 0, so later calls return false without reading the closed result set.
				if(!rsReg_1200.isClosed() && rsReg_1200.isAfterLast()){
					new ConnectionDelegator(rsReg_1200.getStatement().getConnection()).close();
					index++;
				}
				return temProximo;
			}else if(index > -1 && !temProximo && rsReg_1200 != null){
				fieldsValues = new HashMap<String, Object>(); 
				fieldsValues.put("temRegistro", false);
				if(!rsReg_1200.isClosed()){
					new ConnectionDelegator(rsReg_1200.getStatement().getConnection()).close();
				}
				// Setting -9 makes the next call fail the index > -1 test, so this branch runs
				// only once.
				index = -9;
				return true;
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
		// Fields absent from the current map give null; the closing row holds only temRegistro.
		return fieldsValues.get(jrField.getName());
	}
	
	public void habilitarPaginacao(boolean habilitar) {
	}
	
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
	
}
