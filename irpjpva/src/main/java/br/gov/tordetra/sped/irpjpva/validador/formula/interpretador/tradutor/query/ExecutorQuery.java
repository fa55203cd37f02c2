/*
 * Runs SQL built by the formula translator through the persistence layer and returns the text of
 * its column named retorno. executarCmdSql takes raw SQL and closes the connection afterwards.
 * executarQueryXml binds named parameters taken from a '#'-separated string. Persistence failures
 * become InterpretadorFormulaException carrying the database error message.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.query;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExecutorQuery {
	private IPersistencia persistencia;

	public ExecutorQuery(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	public String executarCmdSql(String cmd) throws InterpretadorFormulaException {
		return executarCmdSql(cmd, true);
	}

	public String executarCmdSql(String cmd, boolean vazioZero) throws InterpretadorFormulaException {
		// Stays "0" when no row comes back; only the first row is read.
		String retorno = "0";
		ResultSet rs = null;
		try {
			rs = persistencia.executarComandoSql(cmd);
			if (rs.next()) {
				String result = rs.getString("retorno");
				// A null column becomes "0" only when vazioZero is set; otherwise null is
				// returned.
				retorno = ((result == null) & vazioZero ? "0" : result);
			}
		}
		catch (ExcecaoAcessoPersistencia eap) {
			// Walks the cause chain to the first SQLException so the message shows the database
			// error instead of the wrapper's.
			Throwable t = eap.getCause();
			while (!(t instanceof SQLException)) {
				t = t.getCause();
			}
			throw new InterpretadorFormulaException(String.format(MensagensSistema.MSG_ERRO_EXECUCAO_SQL.getMensagem(), t.getMessage()), eap);
		} catch (SQLException sqle) {
			throw new InterpretadorFormulaException(String.format(MensagensSistema.MSG_ERRO_EXECUCAO_SQL.getMensagem(), sqle.getMessage()), sqle);
		} finally {
			// Whether the command succeeds or fails, the connection behind the result set is
			// closed.
			if (rs != null) {
				try {
					new ConnectionDelegator(rs.getStatement().getConnection()).close();
				} catch (SQLException sqle) {
					throw new InterpretadorFormulaException(String.format(MensagensSistema.MSG_ERRO_EXECUCAO_SQL.getMensagem(), sqle.getMessage()), sqle);
				}
			}
		}

		return retorno;
	}

	public String executarQueryXml(String query, String param) throws InterpretadorFormulaException {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>(1);
		String retorno = "";


		try {
			if (param != null) {
				// The -1 limit keeps trailing empty parts: "a#b" binds param1=a and param2=b, "a#"
				// binds param1=a and an empty param2, and text without '#' binds one parameter
				// named param.
				String[] parts = param.split("\\#", -1);
				if (parts.length == 1) {
					parametros.add(new ParametroCampoValor("param", parts[0]));
				} else {
					for (int i = 0; i < parts.length; i++) {
						parametros.add(new ParametroCampoValor("param" + (i + 1), parts[i]));
					}
				}
			}

			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(query, parametros);
			retorno = ((Registro) registros.next()).getCampo("retorno").getValor();
			registros.fechar();
		}
		catch (ExcecaoAcessoPersistencia eap) {
			Throwable t = eap.getCause();
			while (!(t instanceof SQLException)) {
				t = t.getCause();
			}
			throw new InterpretadorFormulaException(String.format(MensagensSistema.MSG_ERRO_EXECUCAO_SQL.getMensagem(), t.getMessage()), eap);
		}

		// A null or empty result becomes "0".
		return ((retorno == null) || retorno.isEmpty() ? "0" : retorno);
	}
}
