/*
 * Checks the VL_BC_ISS field against a value the query computes, once every record has been read,
 * and reports an error for each row the query returns. validarRegistro sends a tolerance parameter
 * with the query named by getQuery, then builds one error per row through getInconsistencia.
 * Subclasses change only getQuery, so they run a different query with the same parameter, field
 * and message.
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

public class RegraApurVlBcIss extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Package-private name of the field each error is attached to. Subclasses inherit it
	 * unchanged.
	 */
	String campoCorrespondente = "VL_BC_ISS";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query receives TOLERANCIA by name with the string value "0".
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));
		try {
			// Calls getQuery instead of a fixed constant so that subclasses can point the same
			// flow at another query.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed, and the errors collected before it are
			// returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Hook that the versioned subclass overrides to pick its own query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_BC_ISS.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_APUR_VL_BC_ISS.name();
		Campo campo = registro.getCampo(campoCorrespondente);
                // Field 0 of the row carries the computed value. Its decimal point becomes a comma
                // for display, so "1500.25" is shown as "1500,25".
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No extra message fields are supplied.
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
