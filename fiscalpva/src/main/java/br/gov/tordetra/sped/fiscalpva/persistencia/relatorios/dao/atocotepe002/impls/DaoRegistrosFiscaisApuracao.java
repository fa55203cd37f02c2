/*
 * Gives callers a generic entry point into the XML-query executor. The caller either picks which
 * catalog query to run by placing its id in the parameter provider, or passes raw SQL text
 * straight through. Both paths return the ResultSet unread.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DaoRegistrosFiscaisApuracao extends DaoGenericoAbstrato implements IDaoRegistrosFiscaisApuracao {

	/**
	 * Provider key under which callers must place the query id before calling
	 * executarConsultaComProvedorDeParametros.
	 */
	public static String IDENTIFICADORQUERY = "identificadorQuery";

	@Inject
	public DaoRegistrosFiscaisApuracao(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet executarConsultaComProvedorDeParametros(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// The same provider supplies both the query id and the query's bound parameters, so the id
		// entry travels along with them.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(provedor.getValorParametro(IDENTIFICADORQUERY).toString(), provedor);
	}

	@Override
	public ResultSet executarQuerySemConversaoEmObjetoDoDominio(String query) throws ExcecaoBanco {
		return super.executarQuerySemConversaoEmObjetoDoDominio(query);
	}

}
