/*
 * Runs one named persistence query and turns every row it returns into a warning. validarRegistro
 * fetches the rows through the registro DAO inherited from RegraGlobal, using an empty parameter
 * list, and passes each row to getInconsistencia. It closes the iterator after the loop. The
 * warning text takes the row's first three fields by position, so the query must return them in
 * that order, and the warning is anchored on the row's REG field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraSomatorioN605K35510002V3 extends RegraGlobal {

	/**
	 * If the query throws ExcecaoAcessoPersistencia, the stack trace is printed and the list is
	 * returned with whatever was gathered so far, possibly empty. The exception does not reach the
	 * caller.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = super.persistencia.getRegistroDAO();
		IIteradorRegistro registros = null;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMATORIO_N605_K355_10002_V3.toString(),
					parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * The three positional values fill the message parameters in order 0, 1, 2, and no expected
	 * value is given (null).
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMATORIO_N605_K355.name();
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo(0).getValor());
		parametros.add(registro.getCampo(1).getValor());
		parametros.add(registro.getCampo(2).getValor());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, registro.getCampo("REG"), null, parametros);
	}

}
