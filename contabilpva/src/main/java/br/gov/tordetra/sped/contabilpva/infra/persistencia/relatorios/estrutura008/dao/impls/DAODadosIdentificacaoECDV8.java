/*
 * Exposes reg_0000 rows to the report. The constructor points the inherited count query at the
 * whole reg_0000 table, and the getter runs the DADOSIDENTIFICACAOECD XML query with no
 * parameters, returning the raw ResultSet.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoDadosIdentificacaoECD;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries.EnumQueriesDadosIdentificacaoECD;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAODadosIdentificacaoECDV8 extends DaoSpedContabilGenericoAbstrato implements IDaoDadosIdentificacaoECD {

	@Inject
	public DAODadosIdentificacaoECDV8(IExecutorSql executorSql) {
		super(executorSql);
		// Set after super(...), so it replaces any count query left by the parent. It is written
		// without "this." unlike its siblings, which has the same effect.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_0000";
	}

	@Override
	public ResultSet getDadosIdentificacaoECD() throws ExcecaoBanco {
		// A null provider binds nothing, and closing the ResultSet is left to the caller.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDadosIdentificacaoECD.DADOSIDENTIFICACAOECD.getId(), null);
	}
}
