/*
 * Reads the reg_J930 table for the report. The constructor sets the count query held in the
 * inherited field, and the single getter runs a predefined XML query without parameters and
 * returns its ResultSet.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAssinantesEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries.EnumQueriesAssinantesEscrituracao;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * Classe responsavel pela criacao da DAO do reg_j930
 */
public class DAOAssinantesEscrituracaoV8 extends DaoSpedContabilGenericoAbstrato implements IDaoAssinantesEscrituracao {

	@Inject
	public DAOAssinantesEscrituracaoV8(IExecutorSql executorSql) {
		super(executorSql);
		// No WHERE clause, so the count covers the whole table and never changes per call in this
		// class.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_J930";
	}

	@Override
	public ResultSet getAssinantesEscrituracaoJ930() throws ExcecaoBanco {
		// A null provider means no values are bound. The ResultSet is handed to the caller unread,
		// and nothing here closes it.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesAssinantesEscrituracao.ASSINANTES_ESCRITURACAO.getId(), null);
	}
}
