/*
 * Extends the estrutura001 plan-of-accounts DAO and overrides its I051 referential lookup, sending
 * it to the PLANODECONTASREFERENCIAL_I051_V8 query with the given id bound as idParametro.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesPlanoDeContas;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOPlanoDeContasV8 extends DAOPlanoDeContas {

	@Inject
	public DAOPlanoDeContasV8(IExecutorSql executorSql) {
		// Sets no count query of its own, so consultaObterTotalRegistro keeps whatever the parent
		// constructor left in it.
		super(executorSql);
	}

	@Override
	public ResultSet getPlanoDeContasReferencial_I051(String idParametro) throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idParametro);

		// The ResultSet is returned unread, as in the other getters.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesPlanoDeContas.PLANODECONTASREFERENCIAL_I051_V8.getId(), provedor);
	}
}
