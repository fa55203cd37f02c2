/*
 * Reads ressarcimento and restituição data through queries chosen by
 * EnumQueriesRessarcimentoRestituicao ids, built with an injected IExecutorSql and handed out by
 * FabricaDAORelatoriosAtoCotepe015. One method returns the raw ResultSet; the other runs a count
 * query, reads its first column and closes the connection itself.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.interfaces.IDaoRessarcimentoRestituicao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.queries.EnumQueriesRessarcimentoRestituicao;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DaoRessarcimentoRestituicao extends DaoGenericoAbstrato implements IDaoRessarcimentoRestituicao {
    	
	@Inject
	public DaoRessarcimentoRestituicao(IExecutorSql executorSql) {
		super(executorSql);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public ResultSet obterRessarcimentoRestituicao() throws ExcecaoBanco {
 		// Null supplies no parameter provider; the ResultSet stays open and is returned without
 		// closing its connection, so closing is left to the caller.
 		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRessarcimentoRestituicao.RESSARCIMENTO_SUBSTITUICAO.getId(), null);
 	}


	@Override
	public int obterQuantidadeDeRessarcimentoRestituicao() throws ExcecaoBanco {
		try {
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRessarcimentoRestituicao.EXISTE_RESSARCIMENTO_SUBSTITUICAO.getId(), null);		
			// Stays 0 when the count query returns no row.
			int retorno = 0;
			try {
				if (rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				// The connection is closed whether or not a row was read.
				rs.getStatement().getConnection().close();
			}
			return retorno;
		} catch (SQLException e) {
			// An SQLException from reading or closing is rethrown as the domain's ExcecaoBanco.
			throw FabricaExcecao.getExcecaoBanco(e);
		} 
	}

	
}
