/*
 * Reports an error on the IND_PAIS_A_PAIS field of each record returned by the X340
 * country-by-country query. validarRegistro runs the query with an empty parameter list and turns
 * each result into an error through getInconsistencia. It closes the iterator once the loop ends,
 * and rethrows database failures as RuntimeException.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraPaisAPaisX340 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String msg = MensagensValidador.MSG_PAIS_A_PAIS_X340.name();
	String query = EnumQueries.REGRA_PAIS_A_PAIS_X340.name();
	/**
	 * Name of the field the error points at; it is looked up on each returned record.
	 */
	String nomeCampo = "IND_PAIS_A_PAIS"; 

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// With no parameters, the stored query alone decides which records fail.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);

			for (Registro registro : registros) {
				// One error per returned record, in the iterator's order.
				inconsistencias.add(this.getInconsistencia(registro));
			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		Campo campo = registro.getCampo(nomeCampo);

		// Field-level error with no extra message arguments, unlike the parent-level errors of the
		// occurrence rules.
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
