/*
 * Reports, after all records have been read, each record returned by the query
 * REGRA_QTD_PROF_NAO_HABILIT. The query runs against the parent type of the given record type, not
 * the type itself. Each returned parent record becomes one error, built by getErroPai under the
 * label "B510".
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraQtdProfNaoHabilit extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Query name and message id are protected non-final fields, so a subclass may assign other
	 * values while keeping validarRegistro.
	 */
	protected String query = EnumQueries.REGRA_QTD_PROF_NAO_HABILIT.toString();
	protected String idMsg = MensagensValidador.MSG_QTD_PROF_NAO_HABILIT.name();
	
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// a consulta é feita sobre o registro pai
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), query, parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after every returned parent record has been turned into an
			// error.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the errors collected before it are
			// returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// The label "B510" is fixed here, whatever record type the validator was run for.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "B510");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null, so no additional fields are supplied for the message.
		return null;
	}

}
