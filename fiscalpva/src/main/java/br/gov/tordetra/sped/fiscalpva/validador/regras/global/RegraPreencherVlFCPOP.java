/*
 * Reports, after all records have been read, each record returned by a named query and places the
 * error on the VL_FCP_OP field. The query name and message id come from the overridable getQuery
 * and getMensagem, and the field comes from campoCorrespondente. Because of this, subclasses such
 * as RegraPreencherVlFcpOpC591 reuse validarRegistro and getInconsistencia unchanged while
 * pointing at a different query and message.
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
 * Verifica o preenchimento do campo VL_FCP_OP.
 * 
 */
public class RegraPreencherVlFCPOP extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field the error is attached to; getInconsistencia reads it for each returned record.
	 */
	protected String campoCorrespondente = "VL_FCP_OP";

	/**
	 * validarRegistro calls this on every run, so an override decides which records are flagged.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_PREENCHER_VL_FCP_OP.toString();
	}
	
	/**
	 * Read in getInconsistencia for every error, so an override changes the message of all errors
	 * this rule reports.
	 */
	protected String getMensagem(){
		return MensagensValidador.MSG_PREENCHER_VL_FCP_OP.name();
	}
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query runs on the given record type with an empty parameter list; every record
			// it yields becomes one error.
			IIteradorRegistro registrosIncosistentes = registroDAO
					.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosIncosistentes) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after every returned record has been converted.
			registrosIncosistentes.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and the errors collected before it are returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia  getInconsistencia(Registro registro) {
		// getMensagem is called here rather than cached, so a subclass's message id is used.
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array rather than null: no other fields go into the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
