/*
 * Serves the monthly balance report. Unlike the daily DAOs, its parameter builder runs no table
 * queries: it only passes the date plus a month and year taken from it. Both public methods count
 * the rows of the BALANCETE_MENSAL SQL wrapped as a derived table; only getBalanceteMensal then
 * runs that query and returns its rows.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteMensal;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBalanceteMensal;

import com.google.inject.Inject;

import java.sql.Date;
import java.sql.ResultSet;

public class DAOBalanceteMensal extends DaoSpedContabilGenericoAbstrato implements IDaoBalanceteMensal {

	@Inject
	public DAOBalanceteMensal(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getBalanceteMensal(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = geraTabAuxBalancete(parametroPesquisa);
		
		// The count is built from the same query id as the main query, so the count and the rows
		// refer to the same set.
		String sqlCount = geradorXML.getSqlDoXml(EnumQueriesBalanceteMensal.BALANCETE_MENSAL.getId(), provedor);

		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM ("+sqlCount+") X";	
		obterQuantidadeTotalRegistro();
		
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesBalanceteMensal.BALANCETE_MENSAL.getId(), provedor);	
	}
	
	@Override
	public void getBalanceteMensalCount(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
		// Builds the same parameters and runs the same count as getBalanceteMensal, without
		// running the main query.
		ProvedorDeParametrosDoXml provedor = geraTabAuxBalancete(parametroPesquisa);
		
		String sqlCount = geradorXML.getSqlDoXml(EnumQueriesBalanceteMensal.BALANCETE_MENSAL.getId(), provedor);

		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM ("+sqlCount+") X";	
		obterQuantidadeTotalRegistro();
	}

	private ProvedorDeParametrosDoXml geraTabAuxBalancete(final IEntidadePesquisa parametroPesquisa) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		
		Date data = new Date(((java.util.Date)parametroPesquisa.paramentrosPesquisa().get("dataParametro")).getTime());
		provedor.adicionarParametro("dataParametro", data);
		// Date.getMonth is zero-based, so a March date gives 2 and is stored as 3. getYear counts
		// years since 1900, so adding 1900 gives the calendar year. Both use the default time
		// zone.
		provedor.adicionarParametro("mesParametro", data.getMonth()+1);
		provedor.adicionarParametro("anoParametro", data.getYear()+1900);

		return provedor;
	}
}
