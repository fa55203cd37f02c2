/*
 * Once all records are read, runs the query from getQuery on the given record type and reports
 * each returned row as an error on its REG field with MSG_SOMENTE_INFORMAR_SE_OIE_D101. It builds
 * no parameters, and the iterator is closed after the loop.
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraSomenteInformarSeOieD101 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String getQuery() {
		return EnumQueries.REGRA_SOMENTE_INFORMAR_SE_OIE_D101.toString();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The parameter argument is null rather than the empty list the other rules pass, so
			// executarPesquisa gets no list at all.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), null);
			for (Registro registro : registros) {
				Inconsistencia erro = getInconsistencia(registro);
				inconsistencias.add(erro);
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the method still returns the list,
			// possibly empty.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMENTE_INFORMAR_SE_OIE_D101.name();
		Campo campo = registro.getCampo("REG");
		// Null is passed as the message argument, so the error holds only the REG field and the
		// message key.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
