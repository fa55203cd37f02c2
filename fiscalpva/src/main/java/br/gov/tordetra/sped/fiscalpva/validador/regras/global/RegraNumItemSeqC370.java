/*
 * Runs a stored query once all records have been read and turns each row it returns into one error
 * under the MSG_NUM_ITEM_SEQ message, tagged "C370". validarRegistro reaches the search through
 * the DAO from the inherited persistencia field and hands each row to getInconsistencia. Which
 * records count as faulty is decided wholly by the query.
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

public class RegraNumItemSeqC370 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The query takes no parameters, so an empty list is passed.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO(); 
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_NUM_ITEM_SEQ_C370.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator once every returned row has been turned into an error.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, not rethrown, so the caller gets only the errors
			// gathered before it, which may be none.
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NUM_ITEM_SEQ.name();
		Inconsistencia erro = FabricaInconsistencia.getSingleton().getErro(idMsg, registro.getId(), "C370"); 
		// The record id is overwritten with 0 after the factory call, so the error is not tied to
		// the matched row's id even though that id was passed in.
		erro.setIdRegistro(0L);
		return erro;
	}
	/**
	 * Returns a new empty array rather than null.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {}; 
		return outrosCampos;
	}
}
