/*
 * Runs a stored global check query over the persisted bookkeeping records and turns each returned
 * row into one inconsistency tagged with J005. validarRegistro drives the flow. It gets the query
 * key from getQuery, runs the search through the DAO and passes each row to getInconsistencia.
 * getInconsistencia uses getMsg for the message key and isErro to choose between an error and a
 * warning. Subclasses override only these hooks, so they share the search, the limit choice and
 * the exception handling.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaAtivoPassivo extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The limit follows the severity. With isErro true, the configured maximum of errors is
		// passed to the search; otherwise the maximum of warnings is passed.
		int limite = isErro() ? ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros() : ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
		
		try {
		    // The parameter list stays empty, so the query runs with no bound values.
		    IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), limite, parametros);
			for (Registro registro: registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.close();
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// A persistence or I/O failure goes to the shared handler, and the inconsistencies
			// gathered before it are still returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;

	}

	/**
	 * Subclasses override this hook to point the same flow at another query key.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_ATIVO_PASSIVO.toString();
	}

	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMsg();
		if (isErro()) {
			return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "J005");
		} else {
			return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "J005");
		}
	}

	protected boolean isErro() {
		return false;
	}

	protected String getMsg() {
		return MensagensValidador.MSG_VALIDA_ATIVO_PASSIVO.name();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String []{};
	}

}
