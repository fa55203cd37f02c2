/*
 * Base flow for the 1900 rules: a query picked by getQuery runs after every record has been read,
 * and each returned row yields one error. The message key comes from getMsg. Subclasses shown here
 * override getQuery, getMsg or getInconsistencia to reuse this loop with other queries and
 * messages. Both persistence and corrupted-record exceptions are printed, and the errors gathered
 * so far are returned.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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

public class RegraObrigatorio1900 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * Hook overridden by subclasses to choose which stored query validarRegistro runs.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_1900.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO(); 
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				// Only the row's id is passed on; getInconsistencia does not use it.
				inconsistencias.add(getInconsistencia(registro.getId()));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * Builds the error from getMsg(), the fixed record id 1L and "1900", so N matching rows give N
	 * errors built from the same arguments.
	 */
	public Inconsistencia getInconsistencia(Long idRegistroPai) {
		String idMsg = getMsg();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, 1L, "1900"); 
	}
	
	/**
	 * Hook for the message key; subclasses override it to report under a different message.
	 */
	protected String getMsg(){
		return MensagensValidador.MSG_OBRIGATORIO_1900.name();
	}
	
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {}; 
		return outrosCampos;
	}
}
