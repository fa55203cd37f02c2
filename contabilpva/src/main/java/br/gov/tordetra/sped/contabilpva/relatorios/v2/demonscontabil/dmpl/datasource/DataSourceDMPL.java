/*
 * Feeds J215 rows to JasperReports. next walks the result set and closes it at the end.
 * getFieldValue reads each column by field name and turns numeric-looking text into formatted
 * currency. getQuantidadeRegistros asks the DAO for a row count used for progress. SQL failures
 * are logged and rethrown as JRException.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dmpl.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDMPL;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.FormataMoeda;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.lang3.StringUtils;

public class DataSourceDMPL extends DataSourceRelatorioObservableEcd {
	
	private IParametroPesquisa parametroPesquisa=null;
	private HashMap<String,Object> fieldsValues = new HashMap<String, Object>();
	
	public DataSourceDMPL(ResultSet res, IParametroPesquisa parametroPesquisa, IDaoDMPL daoDMPL) {
		super();
		rs = res;
		this.parametroPesquisa = parametroPesquisa;
		// Requires a DAO that extends DaoSpedContabilGenericoAbstrato, otherwise construction
		// fails with a ClassCastException.
		dao = (DaoSpedContabilGenericoAbstrato)daoDMPL;
		fieldsValues.put("campoCabecalho", ((DemonsContabilREGJ005)parametroPesquisa).getCAB_DEM());
	}
	
	@Override
	public boolean next() throws JRException {
		boolean retorno = false;
		try {
			retorno = rs.next();
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new JRException(e);
		}

		if (!retorno) {
			// Closing here means the result set must not be read again after the last row.
			fecharResultSet(rs);
		}
		return retorno;
	}

	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		try {
			String vlr = rs.getString(field.getName());
			
			value = vlr;
			if (vlr != null) {
				// Example: "(123456)" becomes "123456", which is numeric and is formatted with two
				// decimals. "(1.234,56)" keeps its dot after stripping, so it is not numeric and
				// the raw column text, parentheses included, is returned. Text that is empty after
				// stripping is not numeric either.
				vlr = vlr.replace("(", "").replace(")","").trim();
				if (StringUtils.isNumeric(vlr.replace(",","").replace("-", ""))) {
					value = FormataMoeda.getNumeroFormatado(vlr, 2);
				}
			}
			return value;
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new JRException(e);
		}
	}

	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg){
		atualizaProgresso(progresso, totalRegs, msg);
	}

	protected void atualizaProgressoInnerCazz(String msg) {
		atualizaTituloProgresso(msg);
	}

	@Override
	public int getQuantidadeRegistros() {
		if (dao instanceof DaoSpedContabilGenericoAbstrato) {
			try {
				// The J210 result set is closed unread, and the count comes from
				// obterQuantidadeTotalRegistro on the same DAO. Any ExcecaoBanco or JRException
				// falls back to 1, and so does a DAO of another type.
				fecharResultSet(((IDaoDMPL)dao).obterRegJ210(parametroPesquisa));
				return dao.obterQuantidadeTotalRegistro();
			} catch (ExcecaoBanco | JRException e) {
				return 1;
			}
		} else {
			return 1;
		}
	}
}
