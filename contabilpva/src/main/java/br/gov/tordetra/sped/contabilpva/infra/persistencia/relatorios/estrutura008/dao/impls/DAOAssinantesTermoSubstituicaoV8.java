/*
 * Gives the report access to reg_J932 rows. Construction sets a whole-table count query on the
 * inherited field, and the one getter runs the enum-identified XML query with no parameters,
 * returning the ResultSet as is.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAssinantesTermoSubstituicao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries.EnumQueriesAssinantesTermoSubstituicao;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * Classe responsavel pela criacao da DAO do reg_J932
 */
public class DAOAssinantesTermoSubstituicaoV8 extends DaoSpedContabilGenericoAbstrato implements IDaoAssinantesTermoSubstituicao {

	@Inject
	public DAOAssinantesTermoSubstituicaoV8(IExecutorSql executorSql) {
		super(executorSql);
		// Assigned right after super(...), so whatever count query the parent constructor set is
		// replaced with a count of all reg_J932 rows.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_J932";
	}

	@Override
	public ResultSet getAssinantesTermoSubstituicaoJ932() throws ExcecaoBanco {
		// Nothing is bound through the null provider, and reading and closing the returned
		// ResultSet is left to the caller.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesAssinantesTermoSubstituicao.ASSINANTES_TERMO_SUBSTITUICAO.getId(),
				null);
	}
}
