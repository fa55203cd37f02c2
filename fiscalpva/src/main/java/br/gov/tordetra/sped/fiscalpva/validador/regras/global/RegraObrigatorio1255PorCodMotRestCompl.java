/*
 * Checks, after all records are read, which records the COD_MOT_REST_COMPL query reports and turns
 * each into an error on that field. The query name and message key are protected fields set at
 * construction. A subclass can therefore replace either one and still reuse the search-and-report
 * loop in validarRegistro.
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

/**
 * Regra: 
 * conforme COD_MOT_REST_COMPL, 
 * o registro 1255 deve ser informado.
 */
public class RegraObrigatorio1255PorCodMotRestCompl extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * Query name resolved from the enum when the instance is created; validarRegistro reads it on
	 * every call.
	 */
	protected String query = EnumQueries.REGRA_OBRIGATORIO_1255_POR_COD_MOT_REST_COMPL.toString();
	/**
	 * Message key used by getInconsistencia for every error this rule raises.
	 */
	protected String idMsg = MensagensValidador.MSG_REGRA_PAR_1255_COD_MOT_REST_COMPL.name();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Binds NOMEREGISTRO to the id of the metadata being validated; it is the only
			// parameter the query receives.
			parametros.add(new ParametroCampoValor("NOMEREGISTRO", metadadosRegistro.getId()));
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after the loop has consumed every row.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are printed, not propagated, so the list gathered up to that point is
			// returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error is anchored on the COD_MOT_REST_COMPL field of the returned record.
		final Campo campo = registro.getCampo("COD_MOT_REST_COMPL");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		// A zero-length array, equivalent to the empty literal used by sibling rules.
		return new String[0];
	}

}
