/*
 * Runs the REGRA_VALIDA_UF_0175 query with no parameters and reports every returned row as an
 * error on its CONT_ANT field. The query name comes from getQuery, so a subclass can swap it while
 * keeping the loop and message building. Each error carries the row's first field value unchanged,
 * and getOutrosCamposMsg returns null rather than an empty array.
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaUF0175 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String campoCorrespondente = "CONT_ANT";

	/**
	 * Read on each validarRegistro call; override it to point the rule at another query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_UF_0175.toString();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null where the sibling rules return an empty array.
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Left empty, so the query runs without bound parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The persistence error is printed and swallowed; ExcecaoValidacao is declared but
			// nothing in this body throws it.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_UF_0175.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// Field 0 is passed raw, without the comma formatting used by the total rules.
		return  FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

}
