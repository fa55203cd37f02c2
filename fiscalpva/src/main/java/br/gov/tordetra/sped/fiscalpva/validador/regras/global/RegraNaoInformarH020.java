/*
 * Reports every record returned by the REGRA_NAO_INFORMAR_H020 stored query as an
 * MSG_NAO_INFORMAR_H020 error that points at the record's REG field. validarRegistro asks getQuery
 * for the query text and runs it through the registro DAO of the inherited persistencia. It
 * converts each result with getInconsistencia and collects the errors in query order.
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

public class RegraNaoInformarH020 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Protected so a subclass can return another query and keep validarRegistro and
	 * getInconsistencia unchanged.
	 */
	protected String getQuery() {

		return EnumQueries.REGRA_NAO_INFORMAR_H020.toString();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro;
		// Empty because the query binds no parameters; executarPesquisa still requires the list.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			Iterator<Registro> it = registros.iterator();
			while (it.hasNext()) {
				registro = it.next();
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// The iterator is closed after the last result has been reported.
			registros.fechar();
		}
		catch (ExcecaoAcessoPersistencia e) {
			// On ExcecaoAcessoPersistencia the trace is printed and the errors added so far are
			// returned, possibly none.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_NAO_INFORMAR_H020.name();
		// The error is anchored on the REG field, found by name rather than by position.
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}

}
