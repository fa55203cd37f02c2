/*
 * Supplies reg_J935 data to the report through the shared abstract DAO. The constructor sets a
 * count of the whole table, and the getter runs the AUDITORES_INDEPENDENTES XML query without
 * parameters and returns its ResultSet.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoAuditoresIndependentes;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries.EnumQueriesAuditoresIndependentes;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * Classe responsavel pela criacao da DAO do reg_J935
 */
public class DAOAuditoresIndependentesV8 extends DaoSpedContabilGenericoAbstrato implements IDaoAuditoresIndependentes {

	/**
	 * Guice builds this class through constructor injection and supplies the IExecutorSql that is
	 * passed on to the base class.
	 */
	@Inject
	public DAOAuditoresIndependentesV8(IExecutorSql executorSql) {
		super(executorSql);
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_J935";
	}

	@Override
	public ResultSet getAuditoresIndependentesJ935() throws ExcecaoBanco {
		// No parent filter is applied here, and the ResultSet is still open when it is returned.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesAuditoresIndependentes.AUDITORES_INDEPENDENTES.getId(), null);
	}
}
