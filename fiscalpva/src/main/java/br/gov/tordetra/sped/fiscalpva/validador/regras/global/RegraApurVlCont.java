/*
 * Checks the VL_CONT field against a value the query computes, once every record has been read,
 * and reports an error for each row returned. validarRegistro passes a tolerance parameter to the
 * query chosen by getQuery and turns every row into an error through getInconsistencia. Subclasses
 * swap only the query and keep the parameter, the field and the message.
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

public class RegraApurVlCont extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {	
	/**
	 * Package-private name of the field each error is attached to. Subclasses inherit it.
	 */
	String campoCorrespondente = "VL_CONT";
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query receives TOLERANCIA by name with the string value "0".
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));
		try {
			// Uses getQuery rather than a constant, so that an overriding subclass runs its own
			// query through this same flow.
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
	 * Hook that the versioned subclass overrides to pick a different query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_APUR_VL_CONT.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_APUR_VL_CONT.name();
		Campo campo = registro.getCampo(campoCorrespondente);
                // Field 0 of the row carries the computed value, shown with a comma as the decimal
                // mark, so "3400.00" becomes "3400,00".
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// No extra message fields are supplied.
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
