/*
 * Reports, after all records have been read, each record returned by the query from getQuery and
 * attaches the error to the VL_FCP_RET field. validarRegistro runs that query with no parameters
 * on the given record type, and getInconsistencia builds each error. getInconsistencia takes its
 * message id from getMensagem and its field from campoCorrespondente. The protected getQuery and
 * getMensagem let a subclass reuse this flow with another query and message.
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
 * 
 * Verifica o preenchimento do campo VL_FCP_RET.
 * 
 */
public class RegraPreencherVlFCPRet extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Name of the field that getInconsistencia looks up on each returned record to hold the error.
	 */
	protected String campoCorrespondente = "VL_FCP_RET";

	/**
	 * Called by validarRegistro on each run; its result alone selects the records that are
	 * reported.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_PREENCHER_VL_FCP_RET.toString();
	}
	
	/**
	 * Supplies the message id for every error; overriding it changes all reported messages at
	 * once.
	 */
	protected String getMensagem(){
		return MensagensValidador.MSG_PREENCHER_VL_FCP_RET.name();
	}
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// No parameters are passed, so the named query alone decides the result for this
			// record type.
			IIteradorRegistro registrosIncosistentes = registroDAO
					.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosIncosistentes) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after all returned records have become errors.
			registrosIncosistentes.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the errors already gathered are
			// returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia  getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		// The error is tied to the VL_FCP_RET field of the returned record rather than to the
		// record as a whole.
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Empty array, not null: the message receives no other fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
