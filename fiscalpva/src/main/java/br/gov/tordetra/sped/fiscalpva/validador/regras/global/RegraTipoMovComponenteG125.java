/*
 * Reports one error for each record returned by the stored query REGRA_TIPO_MOV_COMPONENTE_G125,
 * running after all records have been read. validarRegistro runs that query with no parameters and
 * passes each returned row to getInconsistencia, which attaches an error to the row's TIPO_MOV
 * field. A persistence failure prints its stack trace and returns the errors collected up to that
 * point.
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

public class RegraTipoMovComponenteG125 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Field read from every flagged row to place the error.
	 */
	private String campoCorrespondente = "TIPO_MOV";

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// No parameters are bound because the named query needs none.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_TIPO_MOV_COMPONENTE_G125.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator once all rows have been converted.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_TIPO_MOV_COMPONENTE_G125.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		// The fourth argument is null, so no extra value goes with the message.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	/**
	 * Returns a fresh empty array on every call.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
	
}
