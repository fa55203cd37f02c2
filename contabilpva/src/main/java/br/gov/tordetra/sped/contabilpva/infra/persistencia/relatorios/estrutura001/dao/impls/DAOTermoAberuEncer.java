/*
 * Reads the opening and closing terms, joining the I030 and J900 records through a single query
 * with no parameters. The count query, set in the constructor, counts only reg_I030 rows.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesTermoAbertuEncer;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOTermoAberuEncer extends DaoSpedContabilGenericoAbstrato
		implements IDaoTermoAbertuEncer {

	@Inject
	public DAOTermoAberuEncer(IExecutorSql executorSql) {
		super(executorSql);
		// Counts reg_I030 alone, not the joined rows, and no method here replaces it.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_I030;";
	}

	@Override
	public ResultSet getRegI030_RegJ900() throws ExcecaoBanco {
		// No provider is passed; the enum id alone picks the XML query.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesTermoAbertuEncer.OBTER_REGI030_REGJ900.getId(), null);
	}

}
