/*
 * Feeds a Jasper report from a list of Reg1210 entries, one row per entry, each exposing document
 * number, use type, amount used and a description looked up from the external tables by use type.
 * Rows come only when the object was built from a list; built from an id, next() returns false at
 * once. On the last entry, the DAO is also asked for the total used under that entry's parent id,
 * and a DAO failure is rethrown as JRException.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controlecreditosfiscais.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosControlCredFiscais;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controlecreditosfiscais.entidades.Reg1210;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Data Source dos registros com tipo de geração diferente de saídas/exportação 
 * incidentes no período do registro de consolidação (1200) de ajustes e créditos
 * 
 * 
 */
public class DsControleCredFiscaisReg1210 extends DataSourceRelatorioObservable{

	private IDaoRegistrosControlCredFiscais dao;
	
	private ResultSet rsReg_1210;
	
	/**
	 * Reused for every row, so keys are overwritten in place; totalUtilizado is put only on the
	 * last row, so earlier rows read it as null.
	 */
	private HashMap<String, Object> fielValue = new HashMap<String, Object>();
	
	private String idReg1200;
	
	private int index = -1;
	
	private List<Reg1210> listaReg1210;
	
	
	public DsControleCredFiscaisReg1210(IDaoRegistrosControlCredFiscais dao, String idReg1200){
		this.dao = dao;
		this.idReg1200 = idReg1200;
	}
	
	public DsControleCredFiscaisReg1210(IDaoRegistrosControlCredFiscais dao, List<Reg1210> listaReg1210){
		this.dao = dao;
		this.listaReg1210 = listaReg1210;
	}
	
	public boolean next() throws JRException {
		boolean temProximo = false;
		if(listaReg1210 != null && idReg1200 == null){
			if(!listaReg1210.isEmpty()){
				 if(listaReg1210.size() > index){
					index++;
					fielValue.put("NR_DOC", listaReg1210.get(index).getNR_DOC());
					fielValue.put("TIPO_UTIL", listaReg1210.get(index).getTIPO_UTIL());
					fielValue.put("VL_CRED_UTIL", listaReg1210.get(index).getVL_CRED_UTIL());
					fielValue.put("descricao", ControleRelatorioTabExternas.getsingleton().obterDescricaoTipUtilCredito(listaReg1210.get(index).getTIPO_UTIL()));
					// For a list of 3, successive calls move index to 0, 1 and 2; at 2 the total
					// is added and index is pushed to 3, so the fourth call fails the size check
					// and returns false instead of reading past the end.
					if((listaReg1210.size() -1) == index){
						try {
                            fielValue.put("totalUtilizado", dao.obtertotalUtilizadoReg1210(listaReg1210.get(index).getID_PAI()));
                        } catch (ExcecaoBanco e) {
                            e.printStackTrace();
                            throw new JRException(e);
                        }
						index++;
					}
					return true;
				}
				return false;
			}
			return false;
		}else{
			return temProximo;	
		}
		
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		return fielValue.get(jrField.getName());
	}
	
	public void habilitarPaginacao(boolean habilitar) {
	}
	
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
