/*
 * Reports an error on DT_FIN_OP for every row that a stored query returns after all records have
 * been read. The protected hooks getQuery and getMensagem feed validarRegistro and
 * getInconsistencia. A subclass can therefore change the query or the message while keeping the
 * iteration and the error construction.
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
import java.util.Iterator;
import java.util.List;

public class RegraValidaPrimeiraApuracaoK230 extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field name the error points at; it is looked up by name on each returned row.
	 */
	protected String campoCorrespondente = "DT_FIN_OP";

	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_PRIMEIRA_APURACAO_K230.toString();
	}

	protected String getMensagem(){
		return MensagensValidador.MSG_VALIDA_PRIMEIRA_APURACAO_K230.name();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// The parameter list is empty, so the query runs with no bound values.
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(),parametros);

			Iterator<Registro> iterator = registrosIncosistentes.iterator();
			while (iterator.hasNext()) {
				Registro registro = iterator.next();
				inconsistencias.add(this.getInconsistencia(registro));
			}

			// Skipped when ExcecaoAcessoPersistencia is thrown. The catch prints the stack trace,
			// and the method still returns the errors gathered up to that point.
			registrosIncosistentes.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();

		Campo campo = registro.getCampo(this.campoCorrespondente);
		// null is passed as the extra message value, so only the message id, the record and the
		// field describe the error.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	public String[] getOutrosCamposMsg() {
		// Returns an empty array, not null, so callers receive no extra message fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;	}

}
