/*
 * Runs a caller-supplied SQL query through the inherited executor and reports whether its
 * totalRegistros column holds a positive count. After reading the rows it closes the connection
 * behind the result set, when that set has a statement, and logs any SQLException at SEVERE before
 * rethrowing it as ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.dao.interfaces.IDaoControleVisualizacao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

public class DaoControleVisualizacao extends DaoSpedContabilGenericoAbstrato
		implements IDaoControleVisualizacao {

	@Inject
	public DaoControleVisualizacao(IExecutorSql executorSql) {
		super(executorSql);
	}


	protected String consultaObterTotalRegistro() {
		return null;
	}
/**
 * Executa a consulta informada e indica se a coluna totalRegistros
 * retornou valor maior que zero.
 */
	public boolean existeVisualizacaoNoBD(String consultaBase)
			throws ExcecaoBanco {
		ResultSet res = super.executarQuerySemConversaoEmObjetoDoDominio( consultaBase);
		boolean retorno = false;
		try {
			// Each row overwrites retorno, so only the last row counts: rows holding 3 then 0 give
			// false, and a query returning no rows leaves it false.
			while (res.next()) {
				int totalRegistros = 0;
				totalRegistros = res.getInt("totalRegistros");
				retorno =   (totalRegistros > 0 ); 
			}
			if(res.getStatement() != null){
				new ConnectionDelegator(res.getStatement().getConnection()).close();
			}
			return retorno;
		} catch (SQLException e) {
			LoggerSistema.getLogger().log(Level.SEVERE,
					e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}
	}

}
