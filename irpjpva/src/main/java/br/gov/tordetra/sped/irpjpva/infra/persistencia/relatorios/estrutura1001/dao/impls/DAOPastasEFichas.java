/*
 * Runs report queries chosen at run time. The XML query id travels inside the parameter provider
 * under the key IDENTIFICADORQUERY, and raw SQL text can also be run directly. Both methods return
 * open result sets.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOPastasEFichas extends DaoSpedIRPJGenericoAbstrato implements IDaoPastasEFichas {
	
	/**
	 * The caller must set this key on the provider before calling
	 * executarConsultaComProvedorDeParametros, because that method calls toString() on the key's
	 * value and uses the result as the query id.
	 */
	public static String IDENTIFICADORQUERY = "identificadorQuery";

	@Inject
	public DAOPastasEFichas(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet executarConsultaComProvedorDeParametros(ProvedorDeParametrosDoXml provedor)
			throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(provedor.getValorParametro(IDENTIFICADORQUERY).toString(), provedor);
	}

	@Override
	public ResultSet executarQuerySemConversaoEmObjetoDoDominio(String query) throws ExcecaoBanco {
		return super.executarQuerySemConversaoEmObjetoDoDominio(query);
	}

}
