/*
 * Reads OCIPE data for the 016 act version, implementing IDaoOCIPE with EnumQueriesOCIPE ids, both
 * taken from the atocotepe017 package. Two methods hand back the raw ResultSet of a stored query;
 * the count method reads the first column of the first row and closes the statement's connection
 * before returning.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe016.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.interfaces.IDaoOCIPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.queries.EnumQueriesOCIPE;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DaoOCIPE_Ato016 extends DaoGenericoAbstrato implements IDaoOCIPE {
    
	
	@Inject
	public DaoOCIPE_Ato016(IExecutorSql executorSql) {
		super(executorSql);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResultSet obterOCIPE() throws ExcecaoBanco {
		// Null supplies no parameters; the ResultSet and its connection are left open for the
		// caller to close.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesOCIPE.OCIPE.getId(), null);
	}

	@Override
	public int obterQuantidadeOCIPE() throws ExcecaoBanco {
		try {			
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesOCIPE.QUANTIDADE_OCIPE.getId(), null);		
			// Stays 0 when the count query returns no row.
			int retorno = 0;
			try {
				if (rs.next()) {
					retorno = rs.getInt(1);
				}
			} finally {
				// The connection is always closed once the query has run.
				rs.getStatement().getConnection().close();
			}
			return retorno;
		} catch (SQLException e) {
			// An SQLException from reading or closing becomes ExcecaoBanco.
			throw FabricaExcecao.getExcecaoBanco(e);
		} 
	}

	@Override
	public ResultSet obterDemonstrativoOCIPE() throws ExcecaoBanco {
		// Like obterOCIPE, returns the open ResultSet for the caller to close.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesOCIPE.DEMONSTRATIVOOCIPE.getId(), null);
	}


	
}
