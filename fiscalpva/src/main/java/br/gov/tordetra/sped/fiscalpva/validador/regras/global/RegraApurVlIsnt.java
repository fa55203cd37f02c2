/*
 * Turns each row of the VL_ISNT query into an inconsistency once all records are read.
 * validarRegistro runs the text from getQuery with TOLERANCIA bound to 0 and hands every row to
 * getInconsistencia. That method ties the error to the row's VL_ISNT field and uses the first
 * field's value as the calculated one. Subclasses replace only getQuery.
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

public class RegraApurVlIsnt extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String campoCorrespondente = "VL_ISNT";

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The string 0 is bound as TOLERANCIA, and its use is defined by the query text, not here.
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(),
					parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {

			// A persistence failure is printed and not rethrown, so the caller receives the list
			// built so far, which is empty if the query itself failed.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Overridden by variants that select the rows with another query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_ISNT.toString();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_APUR_VL_ISNT.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The computed value has its dots swapped for commas, so 40.10 appears as 40,10.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				registro.getCampo(0).getValor().replace('.', ','));
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
