/*
 * Runs, after all records are read, a query against the parent record type of the record being
 * validated, and turns every returned row into an error attached to the parent M410. The query
 * string comes from getQuery, which the numbered subclasses override. They keep this loop and
 * message unchanged, so the query alone decides which rows are reported.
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

/**
 * Retorna a Inconsistência do Registro Pai M410 quando houver base de cálculo
 *  negativa
 */
public class RegraBcNegativa extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public RegraBcNegativa() {
		super();
	}

	/**
	 * Passes an empty parameter list, and the search runs against the parent metadata rather than
	 * the metadata passed in.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), getQuery(), parametros);
			for (Registro registro : registros) {
				Inconsistencia inconsistencia = getInconsistencia(registro);
				inconsistencias.add(inconsistencia);
			}
			// On a persistence failure the stack trace is printed and the rows gathered so far are
			// returned.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_BC_NEGATIVA.toString();
	}

	/**
	 * Every row becomes an error with the BC_NEGATIVA message, reported against the parent
	 * identifier "M410" rather than a specific field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_BC_NEGATIVA.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "M410");
	}

	/**
	 * Supplies no extra message fields and returns null.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
