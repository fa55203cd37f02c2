/*
 * Runs stored queries for registers 1900 and 1920, plus any stored query the caller picks, and
 * returns each result as a raw ResultSet. Each method hands two things to the inherited
 * executarQueryDoXmlSemConversaoEmObjetoDoDominio: a string key taken from
 * EnumQueriesApuracaoICMSIF or from the caller's parameters, and either null or a
 * ProvedorDeParametrosDoXml. No mapping into domain objects happens in this class.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoApuracaoICMSIF;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.queries.EnumQueriesApuracaoICMSIF;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DaoApuracaoICMSIF extends DaoGenericoAbstrato implements IDaoApuracaoICMSIF{
	
	/**
	 * Name of the provider entry from which executarConsultaComProvedorDeParametros reads the
	 * query key. It is an instance field despite its upper-case name.
	 */
	private String IDENTIFICADORQUERY = "identificadorQuery";

	/**
	 * Guice supplies the executor, and the base class keeps it to run every query below.
	 */
	@Inject
	public DaoApuracaoICMSIF(IExecutorSql executorSql) {
		super(executorSql);
	}
	


	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoApuracaoICMSIF#getIndicadorApuracaoReg1900()
	 */
	@Override
	public ResultSet getIndicadorApuracaoReg1900() throws ExcecaoBanco{
		
		// This query takes no parameters, so null is passed instead of a provider.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesApuracaoICMSIF.QUERY_INDICADOR_APURACAO_ICMSP_1900.getId(), null);
		
	}
	
	
	/**
	 * Método executa a query para o Registro 1920
	 */
	@Override
	public ResultSet getSubApuracaoIcmsReg1920(String idParametro) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The value is stored under the name idParametro, which is the name the 1920 query
		// receives it by.
		provedor.adicionarParametro("idParametro", idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesApuracaoICMSIF.QUERY_SUB_APURACAO_ICMS_1920.getId(), provedor);
		
	}	
	

	@Override
	public ResultSet executarConsultaComProvedorDeParametros(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco{
		
		// The query key is not fixed here; it is read from the provider's identificadorQuery
		// entry. The same provider then supplies the query's other parameters. For example, a
		// provider holding identificadorQuery=demonstrDasDeducoes runs the query with that key.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(provedor.getValorParametro(IDENTIFICADORQUERY).toString() ,provedor);
		
	}	

}
