/*
 * Reads the reg_j800 records through a single query with no parameters. The count query, set once
 * in the constructor, covers the whole table, so the total does not depend on any filter.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoOutrasInformacoes;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesOutrasInformacoes;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOOutrasInformacoes extends DaoSpedContabilGenericoAbstrato 
	implements IDaoOutrasInformacoes {

	@Inject
	public DAOOutrasInformacoes(IExecutorSql executorSql) {
		super(executorSql);
		// Counts every reg_j800 row; no method here changes this query.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j800;";
	}
	
	@Override
	public ResultSet getRegJ800() throws ExcecaoBanco {
		// A null provider means the XML query is generated with no bound parameters.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesOutrasInformacoes.REG_J800.getId(), null);
	}

}
