/*
 * Feeds a JasperReports fill with rows from a JDBC result set passed in at construction, and turns
 * numeric-looking column values into formatted money text. next moves the cursor and closes the
 * result set through the inherited helper once no row is left. getFieldValue reads the column
 * whose name equals the report field's name from the current row. getQuantidadeRegistros gets a
 * row total from the DAO when it extends DaoSpedContabilGenericoAbstrato, otherwise it reports 1.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dpla.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDPLA;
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

/**
 * DataSource para montar o relatório DPLA.
 */

public class DataSourceDPLA extends DataSourceRelatorioObservableEcd {
	
	private IParametroPesquisa parametroPesquisa = null;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	private IDaoDPLA dao;

	public DataSourceDPLA(ResultSet res, IParametroPesquisa parametroPesquisa, IDaoDPLA daoDpla) {
		rs = res;
		this.parametroPesquisa = parametroPesquisa;
		this.dao = daoDpla;
		// The cast means the search parameter must be a DemonsContabilREGJ005; any other
		// implementation fails here with ClassCastException.
		fieldsValues.put("campoCabecalho", ((DemonsContabilREGJ005)parametroPesquisa).getCAB_DEM());
	}

	/** @see net.sf.jasperreports.engine.JRDataSource#next() */
	@Override
	public boolean next() throws JRException {
		boolean retorno = false;
		try {
			retorno = this.rs.next();

		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new JRException(e);
		}
		
		if (!retorno) {
			// Once the cursor is exhausted the result set is closed, so fields can no longer be
			// read after next has returned false.
			fecharResultSet(rs);
		}
		
		return retorno;
	}

	/** @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField) */
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		try {
			// The lookup is by column label, so every report field needs a column alias of the
			// same name in the query.
			String vlr = rs.getString(field.getName());

			value = vlr;
			
			if (vlr != null) {
				// Example: "(-)1500,00" loses its parentheses to become "-1500,00", then "150000"
				// passes the digit test and "-1500,00" is formatted. "1.500,00" keeps its dot,
				// fails isNumeric and is returned raw, and so are text and the empty string.
				vlr = vlr.replace("(","").replace(")","").trim();
				
				if (StringUtils.isNumeric(vlr.replace(",", "").replace("-", ""))) {
					value = FormataMoeda.getNumeroFormatado(vlr, 2);
				}
			}
			
			return value;

		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new JRException(e);
		}

	}

	@Override
	public void habilitarPaginacao(boolean habilitar) {

		// Não se aplica ao menos por enquanto

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// Não se aplica ao menos por enquanto
	}

	protected void tratarExcecao(Throwable e, String msg) throws JRException {

		// Logs to stderr and to the system logger, then always rethrows as JRException so the fill
		// stops.
		System.err.println("Erro - " + this.getClass().getName()+ " : "+  msg );
		LoggerSistema.getLogger().log( Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);

	}

	/**
	* Repassa a atualização de progresso ao notificador.
	*
	* @param progresso
	* @param totalRegs
	* @param msg
	*/
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		atualizaProgresso(progresso, totalRegs, msg);
	}

	/**
	* Repassa a atualização do título do progresso ao notificador.
	*
	* @param msg
	*/
	protected void atualizaProgressoInnerCazz(String msg) {
		atualizaTituloProgresso(msg);
	}

	@Override
	public int getQuantidadeRegistros() {
		if(dao instanceof DaoSpedContabilGenericoAbstrato){
			try{
				// The result set returned by obterRegJ210 is closed at once; only the count that
				// the abstract DAO keeps afterwards is used.
				fecharResultSet(dao.obterRegJ210(parametroPesquisa));
				return ((DaoSpedContabilGenericoAbstrato)dao).getQuantidadeTotalRegistro();
			}catch(ExcecaoBanco | JRException e){return 1;}
		}
		return 1;
	}
}
