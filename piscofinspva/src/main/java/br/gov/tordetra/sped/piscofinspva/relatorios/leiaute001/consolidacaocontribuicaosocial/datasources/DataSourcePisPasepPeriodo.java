/*
 * Feeds a JasperReports report with one set of consolidated contribution values read through the
 * injected DAO. The report engine calls next() to advance and getFieldValue() to read each named
 * field. The two methods share the index cursor and the ccs object that next() fills. Data is
 * loaded only when the cursor reaches 1, from two twelve-column queries followed by per-code sums,
 * and getFieldValue() reads whatever ccs holds at that moment. A field named dataSourceSubReport
 * returns this same object, so a subreport can be driven by it.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.consolidacaocontribuicaosocial.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidacaoPisPasepPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.consolidacaocontribuicaosocial.entidade.ConsolidacaoContribuicaoSocial;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourcePisPasepPeriodo extends DataSourceRelatorioObservable {

	/**
	 * Source of every query and sum; it is called only from next(), never from getFieldValue().
	 */
	private IDaoConsolidacaoPisPasepPeriodo dao;

	/**
	 * Cursor advanced by next(): -1 before the first call, 0 after the first, 1 once data has been
	 * loaded; any value above 1 ends the data.
	 */
	private int index = -1;
	/**
	 * Null until next() reaches index 1, then set to the object filled by that single load.
	 */
	private ConsolidacaoContribuicaoSocial ccs;
	
	final String SOMATORIO1 = "";
	
	public DataSourcePisPasepPeriodo(IDaoConsolidacaoPisPasepPeriodo dao) {
		this.dao = dao;
	}
	
	public Object getFieldValue(JRField campo) throws JRException {

		// Matched ignoring case, unlike every other name below, and returned before ccs is
		// touched, so it works even when nothing has been loaded yet.
		if (campo.getName().equalsIgnoreCase("dataSourceSubReport")) {
				return this;
		}
		
		// Names with no matching branch fall through and yield null, as do values that were never
		// set because a query returned no rows.
		BigDecimal valor = null;
		
		// The chain compares exact, case-sensitive names. Plain names read the M200 values and the
		// M210 sums, somatorio99 reads the M350 sum, and names ending in _m600 read the M600
		// values and M610 sums.
		if (campo.getName().equals("vl_tot_cont_nc_per")) {
			valor = ccs.getVl_tot_cont_nc_per();
		}else if (campo.getName().equals("vl_tot_cred_desc")) {
			valor = ccs.getVl_tot_cred_desc();
		}else if (campo.getName().equals("vl_tot_cred_desc_ant")) {
			valor = ccs.getVl_tot_cred_desc_ant();
		}else if (campo.getName().equals("vl_tot_cont_nc_dev")) {
			valor = ccs.getVl_tot_cont_nc_dev();
		}else if (campo.getName().equals("vl_ret_nc")) {
			valor = ccs.getVl_rec_nc();
		}else if (campo.getName().equals("vl_out_ded_nc")) {
			valor = ccs.getVl_out_ded_nc();
		}else if (campo.getName().equals("vl_cont_nc_rec")) {
			valor = ccs.getVl_cont_nc_rec();
		}else if (campo.getName().equals("vl_tot_cont_cum_per")) {
			valor = ccs.getVl_tot_cont_cum_per();
		}else if (campo.getName().equals("vl_ret_cum")) {
			valor = ccs.getVl_ret_cum();
		}else if (campo.getName().equals("vl_out_ded_cum")) {
			valor = ccs.getVl_out_ded_cum();
		}else if (campo.getName().equals("vl_cont_cum_rec")) {
			valor = ccs.getVl_cont_cum_rec();
		}else if (campo.getName().equals("vl_tot_cont_rec")) {
			valor = ccs.getVl_tot_cont_rec();
		}else if (campo.getName().equals("somatorio1")) {
			valor = ccs.getSomatorio1();
		}else if (campo.getName().equals("somatorio2")) {
			valor = ccs.getSomatorio2();
		}else if (campo.getName().equals("somatorio3")) {
			valor = ccs.getSomatorio3();
		}else if (campo.getName().equals("somatorio4")) {
			valor = ccs.getSomatorio4();
		}else if (campo.getName().equals("somatorio31")) {
			valor = ccs.getSomatorio31();
		}else if (campo.getName().equals("somatorio32")) {
			valor = ccs.getSomatorio32();
		}else if (campo.getName().equals("somatorio51")) {
			valor = ccs.getSomatorio51();
		}else if (campo.getName().equals("somatorio52")) {
			valor = ccs.getSomatorio52();
		}else if (campo.getName().equals("somatorio53")) {
			valor = ccs.getSomatorio53();
		}else if (campo.getName().equals("somatorio54")) {
			valor = ccs.getSomatorio54();
		}else if (campo.getName().equals("somatorio71")) {
			valor = ccs.getSomatorio71();
		}else if (campo.getName().equals("somatorio72")) {
			valor = ccs.getSomatorio72();
		}else if (campo.getName().equals("somatorio99")) {
			valor = ccs.getSomatorio99();
		}else if (campo.getName().equals("vl_tot_cont_nc_per_m600")) {
			valor = ccs.getVL_TOT_CONT_NC_PER_m600();
		}else if (campo.getName().equals("vl_tot_cred_desc_m600")) {
			valor = ccs.getVL_TOT_CRED_DESC_m600();
		}else if (campo.getName().equals("vl_tot_cred_desc_ant_m600")) {
			valor = ccs.getVL_TOT_CRED_DESC_ANT_m600();
		}else if (campo.getName().equals("vl_tot_cont_nc_dev_m600")) {
			valor = ccs.getVL_TOT_CONT_NC_DEV_m600();
		}else if (campo.getName().equals("vl_ret_nc_m600")) {
			valor = ccs.getVL_REC_NC_m600();
		}else if (campo.getName().equals("vl_out_ded_nc_m600")) {
			valor = ccs.getVL_OUT_DED_NC_m600();
		}else if (campo.getName().equals("vl_cont_nc_rec_m600")) {
			valor = ccs.getVL_CONT_NC_REC_m600();
		}else if (campo.getName().equals("vl_tot_cont_cum_per_m600")) {
			valor = ccs.getVL_TOT_CONT_CUM_PER_m600();
		}else if (campo.getName().equals("vl_ret_cum_m600")) {
			valor = ccs.getVL_RET_CUM_m600();
		}else if (campo.getName().equals("vl_out_ded_cum_m600")) {
			valor = ccs.getVL_OUT_DED_CUM_m600();
		}else if (campo.getName().equals("vl_cont_cum_rec_m600")) {
			valor = ccs.getVL_CONT_CUM_REC_m600();
		}else if (campo.getName().equals("vl_tot_cont_rec_m600")) {
			valor = ccs.getVL_TOT_CONT_REC_m600();
		}else if (campo.getName().equals("somatorio1_m600")) {
			valor = ccs.getSomatorio1_m600();
		}else if (campo.getName().equals("somatorio2_m600")) {
			valor = ccs.getSomatorio2_m600();
		}else if (campo.getName().equals("somatorio3_m600")) {
			valor = ccs.getSomatorio3_m600();
		}else if (campo.getName().equals("somatorio4_m600")) {
			valor = ccs.getSomatorio4_m600();
		}else if (campo.getName().equals("somatorio31_m600")) {
			valor = ccs.getSomatorio31_m600();
		}else if (campo.getName().equals("somatorio32_m600")) {
			valor = ccs.getSomatorio32_m600();
		}else if (campo.getName().equals("somatorio51_m600")) {
			valor = ccs.getSomatorio51_m600();
		}else if (campo.getName().equals("somatorio52_m600")) {
			valor = ccs.getSomatorio52_m600();
		}else if (campo.getName().equals("somatorio53_m600")) {
			valor = ccs.getSomatorio53_m600();
		}else if (campo.getName().equals("somatorio54_m600")) {
			valor = ccs.getSomatorio54_m600();
		}else if (campo.getName().equals("somatorio71_m600")) {
			valor = ccs.getSomatorio71_m600();
		}else if (campo.getName().equals("somatorio72_m600")) {
			valor = ccs.getSomatorio72_m600();
		}
		return valor;
	}

	@Override
	public boolean next() throws JRException {
		// Trace: the first call moves index from -1 to 0, skips loading and returns true. The
		// second call moves it to 1, loads ccs and returns true. The third call moves it to 2 and
		// returns false, as does every later call.
		index++;

		if (index == 1) {
			
			try {
				ResultSet rs = dao.getConsolidacaoPisPasepRegM200();
				// Created before the rows are read, so if the M200 query returns no rows the
				// twelve values stay null rather than ccs being null.
				ccs = new ConsolidacaoContribuicaoSocial();
				
				// Each row overwrites the same twelve setters, so with several rows only the last
				// row's values remain; columns 1 to 12 must stay in this order to match the
				// setters.
				while(rs.next()) {
					ccs.setVl_tot_cont_nc_per(rs.getBigDecimal(1));
					ccs.setVl_tot_cred_desc(rs.getBigDecimal(2));
					ccs.setVl_tot_cred_desc_ant(rs.getBigDecimal(3));
					ccs.setVl_tot_cont_nc_dev(rs.getBigDecimal(4));
					ccs.setVl_rec_nc(rs.getBigDecimal(5));
					ccs.setVl_out_ded_nc(rs.getBigDecimal(6));
					ccs.setVl_cont_nc_rec(rs.getBigDecimal(7));
					ccs.setVl_tot_cont_cum_per(rs.getBigDecimal(8));
					ccs.setVl_ret_cum(rs.getBigDecimal(9));
					ccs.setVl_out_ded_cum(rs.getBigDecimal(10));
					ccs.setVl_cont_cum_rec(rs.getBigDecimal(11));
					ccs.setVl_tot_cont_rec(rs.getBigDecimal(12));
				}
				
				// Handed to UtilPersistencia before rs is reassigned to the second query's result.
				UtilPersistencia.fecharResultSetEConexao(rs);
				
				//M600
				rs = dao.getConsolidacaoCofinsRegM600();
					
				// Same overwrite-per-row rule as above, filling the _m600 counterparts from
				// columns 1 to 12 of the M600 query.
				while(rs.next()) {
					ccs.setVL_TOT_CONT_NC_PER_m600(rs.getBigDecimal(1));
					ccs.setVL_TOT_CRED_DESC_m600(rs.getBigDecimal(2));
					ccs.setVL_TOT_CRED_DESC_ANT_m600(rs.getBigDecimal(3));
					ccs.setVL_TOT_CONT_NC_DEV_m600(rs.getBigDecimal(4));
					ccs.setVL_REC_NC_m600(rs.getBigDecimal(5));
					ccs.setVL_OUT_DED_NC_m600(rs.getBigDecimal(6));
					ccs.setVL_CONT_NC_REC_m600(rs.getBigDecimal(7));
					ccs.setVL_TOT_CONT_CUM_PER_m600(rs.getBigDecimal(8));
					ccs.setVL_RET_CUM_m600(rs.getBigDecimal(9));
					ccs.setVL_OUT_DED_CUM_m600(rs.getBigDecimal(10));
					ccs.setVL_CONT_CUM_REC_m600(rs.getBigDecimal(11) );
					ccs.setVL_TOT_CONT_REC_m600(rs.getBigDecimal(12));
				}
				
				UtilPersistencia.fecharResultSetEConexao(rs);
				
				if (ccs == null) {
					return false;
				}
				
				
				// Each call passes one code as a string and stores the returned sum in its
				// matching slot; the codes used are 1 to 4, 31, 32, 51 to 54, 71 and 72.
				ccs.setSomatorio1(dao.getSomatoriosRegM210CodCont("1"));
				ccs.setSomatorio2(dao.getSomatoriosRegM210CodCont("2"));
				ccs.setSomatorio3(dao.getSomatoriosRegM210CodCont("3"));
				ccs.setSomatorio4(dao.getSomatoriosRegM210CodCont("4"));
				
				ccs.setSomatorio31(dao.getSomatoriosRegM210CodCont("31"));
				ccs.setSomatorio32(dao.getSomatoriosRegM210CodCont("32"));
				
				ccs.setSomatorio51(dao.getSomatoriosRegM210CodCont("51"));
				ccs.setSomatorio52(dao.getSomatoriosRegM210CodCont("52"));
				ccs.setSomatorio53(dao.getSomatoriosRegM210CodCont("53"));
				ccs.setSomatorio54(dao.getSomatoriosRegM210CodCont("54"));
				
				ccs.setSomatorio71(dao.getSomatoriosRegM210CodCont("71"));
				ccs.setSomatorio72(dao.getSomatoriosRegM210CodCont("72"));
				
				// The only sum with no _m600 counterpart; it comes from a separate M350 query that
				// takes no code argument.
				ccs.setSomatorio99(dao.getSomatoriosRegM350());
				
				
				// Repeats the same code list against the M610 sums to fill the _m600 fields.
				ccs.setSomatorio1_m600(dao.getSomatoriosRegM610CodCont("1"));
				ccs.setSomatorio2_m600(dao.getSomatoriosRegM610CodCont("2"));
				ccs.setSomatorio3_m600(dao.getSomatoriosRegM610CodCont("3"));
				ccs.setSomatorio4_m600(dao.getSomatoriosRegM610CodCont("4"));
				
				ccs.setSomatorio31_m600(dao.getSomatoriosRegM610CodCont("31"));
				ccs.setSomatorio32_m600(dao.getSomatoriosRegM610CodCont("32"));
				
				ccs.setSomatorio51_m600(dao.getSomatoriosRegM610CodCont("51"));
				ccs.setSomatorio52_m600(dao.getSomatoriosRegM610CodCont("52"));
				ccs.setSomatorio53_m600(dao.getSomatoriosRegM610CodCont("53"));
				ccs.setSomatorio54_m600(dao.getSomatoriosRegM610CodCont("54"));
				
				ccs.setSomatorio71_m600(dao.getSomatoriosRegM610CodCont("71"));
				ccs.setSomatorio72_m600(dao.getSomatoriosRegM610CodCont("72"));
				
				
			}catch(ExcecaoBanco e) {
				// Both failure types are printed and rethrown as JRException, which ends the
				// report fill. Index is already 1 here, so a further call to next() moves it to 2
				// and returns false without loading.
				e.printStackTrace();
				throw new JRException(e);
			}catch(SQLException e) {
				e.printStackTrace();
				throw new JRException(e);
			}
			
		}
		// True for cursor values 0 and 1, false from 2 onward.
		return (index <= 1);
	}

	/**
	 * Paging requests are accepted and ignored; the data always comes from one full load.
	 */
	public void habilitarPaginacao(boolean habilitar) { }
	public void setPaginaDaProximaRequisicao(long pagina) { }
}
