/*
 * Runs one stored query against the record type named in the metadata and turns each returned
 * record into an error inconsistency anchored on its CHV_CTE field. validarRegistro gets the query
 * text from getQuery and runs it through the registro DAO of the inherited persistencia. It then
 * hands each row to getInconsistencia. Both of those methods are overridable, so a subclass can
 * swap the query or the message and keep the same loop.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaCnpjCteParticipante extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field name read from every returned record to point the error at. It is package-private and
	 * not final.
	 */
	String campoCorrespondente = "CHV_CTE";

	/**
	 * Subclasses override this to run a different query. The metadata argument is ignored here.
	 */
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return EnumQueries.REGRA_COMPARA_CNPJ_CTE_PARTICIPANTE.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// No parameter values are supplied, since the list is empty. Each row the iterator
			// yields adds exactly one inconsistency, so three rows give a list of three.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(metadadosRegistro), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is not rethrown. The trace is printed and whatever was
			// gathered is returned, which is an empty list if the search itself failed.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The message id is fixed here; RegraComparaCnpjCteParticipante14003V5 overrides this
		// method to use its own.
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE_PARTICIPANTE.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returns a new empty array on each call, so no extra field names are listed.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
