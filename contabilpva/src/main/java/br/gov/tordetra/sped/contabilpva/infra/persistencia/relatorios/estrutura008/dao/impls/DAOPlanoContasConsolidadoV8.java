/*
 * Serves the consolidated plan of accounts: all reg_K200 rows, the K210 rows of one K200 parent,
 * and a count of a named child record under a K200 parent. The first two return open ResultSets to
 * the caller. The counting method reads its own ResultSet down to an int and then closes it
 * together with the statement's connection.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoPlanoDeContasConsolidado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.queries.EnumQueriesPlanoContasConsolidado;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

public class DAOPlanoContasConsolidadoV8 extends DaoSpedContabilGenericoAbstrato implements IDaoPlanoDeContasConsolidado {

	@Inject
	public DAOPlanoContasConsolidadoV8(IExecutorSql executorSql) {
		super(executorSql);
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_K200";
	}

	@Override
	public ResultSet getPlanoContasConsolidado() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesPlanoContasConsolidado.PLANO_CONTAS_CONSOLIDADO_K200.getId(), null);
	}

	@Override
	public ResultSet getPlanoContasConsolidadoK210(String parametroIDK200) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The K200 id is bound as idParametro, the same key the K110 and K115 lookups use.
		provedor.adicionarParametro("idParametro", parametroIDK200);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesPlanoContasConsolidado.SUB_PLANO_CONTAS_CONSOLIDADO_K210.getId(),
				provedor);
	}

	@Override
	public int getQuantidadeDeFilhosK210(String parametroIDK200, String nomeRegistroFilhoAContar) throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The record name is a parameter too, so one COUNT_FILHOS_K200 query serves any child
		// record type the caller names.
		provedor.adicionarParametro("idPaiABuscar", parametroIDK200);
		provedor.adicionarParametro("nomeRegistroFilho", nomeRegistroFilhoAContar);

		ResultSet temp = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesPlanoContasConsolidado.COUNT_FILHOS_K200.getId(), provedor);

		// Remains 0 when the query yields no row.
		int retorno = 0;

		try {
			// Each row overwrites retorno, so with several rows the last one wins. For example,
			// rows 3 then 5 give 5.
			while (temp.next()) {
				retorno = temp.getInt("qtdFilhos");
			}
			// Closes only when the ResultSet reports a statement and that statement reports a
			// connection. Otherwise neither the connection nor the ResultSet is closed here.
			if (temp.getStatement() != null && temp.getStatement().getConnection() != null) {
				temp.getStatement().getConnection().close();
				temp.close();
			}
		} catch (SQLException e) {
			// Failures while reading or closing are logged at SEVERE and rethrown wrapped in
			// ExcecaoBanco, so callers only handle the declared exception type.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}
		return retorno;
	}
}
