/*
 * Raises an error for each row returned by the REGRA_TIN_UNICO query. The message id and query
 * name are resolved once into instance fields when the object is created. validarRegistro runs
 * that query with no parameters through the DAO inherited from ValidadorAbstrato, turns each row
 * into an error on its REG field, and closes the iterator after the loop.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraTinUnico extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String msg = MensagensValidador.MSG_TIN_UNICO.name();

	/**
	 * This uses name() on the enum constant, whereas other rules pass toString() to
	 * executarPesquisa.
	 */
	String query = EnumQueries.REGRA_TIN_UNICO.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = super.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Only runs after a complete loop. A persistence exception is printed and the partial
			// list is returned without rethrowing.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, registro.getCampo("REG"), null);
	}

	/**
	 * Returns null rather than an empty array, so callers must check for null.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
