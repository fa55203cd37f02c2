/*
 * Answers whether a count query yields a positive total, running the given SQL through the
 * inherited executor and reading the totalRegistros column from its result.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoControleVisualizacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DaoControleVisualizacao extends DaoSpedIRPJGenericoAbstrato implements IDaoControleVisualizacao {

	@Inject
	public DaoControleVisualizacao(IExecutorSql executorSql) {
		super(executorSql);
	}

	public boolean existeVisualizacaoNoBD(String consultaBase) throws ExcecaoBanco {

		ResultSet res = this.executarQuerySemConversaoEmObjetoDoDominio(consultaBase);

		boolean retorno = false;
		try {
			// With several rows only the last row's count decides the result, and no rows at all
			// leaves false.
			while (res.next()) {

				int totalRegistros = 0;
				totalRegistros = res.getInt("totalRegistros");
				retorno = (totalRegistros > 0);
			}

			// The connection behind the result set is closed here after reading, so callers get
			// only the boolean.
			if (res != null && res.getStatement() != null && res.getStatement().getConnection() != null) {
				res.getStatement().getConnection().close();
			}

		} catch (SQLException e1) {
			// Read or close failures are printed, then rethrown wrapped in ExcecaoBanco, so no
			// partial answer is returned.
			e1.printStackTrace();
			throw new ExcecaoBanco(e1);
		}

		return retorno;
	}

	@Override
	protected String consultaObterTotalRegistro() {
		return null;
	}
}
