/*
 * Ato 009 variant of the value-added DAO that replaces only obterValorAgregadoReg1400, pointing it
 * at the Ato 009 query key, while everything else comes from DaoValorAgregado.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoValorAgregado;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoValorAgregado;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.queries.EnumQueriesValorAgregadoAto009;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DaoValorAgregadoAto009 extends DaoValorAgregado implements IDaoValorAgregado {

	@Inject
	public DaoValorAgregadoAto009(IExecutorSql executorSql) {
		super(executorSql);
	}
	
	@Override
	public ResultSet obterValorAgregadoReg1400() throws ExcecaoBanco {
		// The query runs with null in place of a parameter provider, and the ResultSet is returned
		// unread for the caller to iterate.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesValorAgregadoAto009.OBTERVALORAGREGADOREG1400_ATO_009.getId(), null);
	}
}
