/*
 * Reads reg_i012 for the account check. One method returns the matching rows as a ResultSet for
 * the caller to handle. The other runs a total query, reads the number itself and closes the
 * connection before returning it. A SQLException while reading is logged and rethrown as
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoResultadoValidarContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesResultadoValidarContas;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

public class DAOResultadoValidarContas extends DaoSpedContabilGenericoAbstrato
		implements IDaoResultadoValidarContas {

	@Inject
	public DAOResultadoValidarContas(IExecutorSql executorSql) {
		super(executorSql);
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_i012";
	}

	@Override
	public ResultSet getObterRegI012(String idParametro) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idParametro);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesResultadoValidarContas.OBTER_REGI012.getId(),
				provedor);
	}

	@Override
	public Integer getObterTotalRegI012() throws ExcecaoBanco {

		// Starts at 0, so 0 is returned when the total query yields no rows.
		Integer totalRegI012 = 0;
		ResultSet res = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesResultadoValidarContas.OBTER_TOTAL_REGI012.getId(),
				null);

		try
		{
			// Each row overwrites the value, so with several rows only the last row's "total" is
			// kept.
			while (res.next())
			{
				totalRegI012 = res.getInt("total");
			}
			// The value has been read at this point, so the connection behind the statement is
			// closed here instead of being left to the caller; both nulls are checked first so a
			// missing statement skips the close.
			if (res.getStatement() != null && res.getStatement().getConnection() != null) {
				res.getStatement().getConnection().close();
			}
		}
		catch (SQLException e)
		{
			// The full exception goes to the system logger before it is wrapped, so the stack
			// trace is kept even if the caller drops the ExcecaoBanco.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}
			
		return totalRegI012;
	}

}
