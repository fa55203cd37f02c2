/*
 * Replaces the I051 referential chart-of-accounts lookup with its V3 query id. The constructor
 * wiring and the query runner are kept from the inherited DAO. The result comes back as a raw
 * ResultSet and is never mapped to domain objects, so closing it and reading its columns are left
 * to the caller.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura003.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesPlanoDeContas;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOPlanoDeContasV3 extends DAOPlanoDeContas {

	@Inject
	public DAOPlanoDeContasV3(IExecutorSql agregadorDao) {
		super(agregadorDao);
	}

	@Override
	public ResultSet getPlanoDeContasReferencial_I051(String idParametro) throws ExcecaoBanco
	{
		// A fresh provider is built on each call, so the idParametro binding from one lookup never
		// carries into the next; the key name "idParametro" is the one the V3 query refers to.
		ProvedorDeParametrosDoXml provedorDeParametrosDoXml = new ProvedorDeParametrosDoXml();
		provedorDeParametrosDoXml.adicionarParametro("idParametro",idParametro);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesPlanoDeContas.PLANODECONTASREFERENCIAL_I051_V3.getId(),provedorDeParametrosDoXml);
	}
}
