/*
 * Reads the reg_j801 records through a single query with no parameters. The count query is fixed
 * in the constructor to all reg_j801 rows.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoVerificacao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesOutrasInformacoes;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOTermoVerificacao extends DaoSpedContabilGenericoAbstrato 
	implements IDaoTermoVerificacao {

	@Inject
	public DAOTermoVerificacao(IExecutorSql executorSql) {
		super(executorSql);
		// Counts all reg_j801 rows; nothing here changes this query.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j801;";
	}
	
	@Override
	public ResultSet getRegJ801() throws ExcecaoBanco {
		// The query id comes from EnumQueriesOutrasInformacoes, the enum that also holds the
		// REG_J800 query used by DAOOutrasInformacoes.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesOutrasInformacoes.REG_J801.getId(), null);
	}
}
