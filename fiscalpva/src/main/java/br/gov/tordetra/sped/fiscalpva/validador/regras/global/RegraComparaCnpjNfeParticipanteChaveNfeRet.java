/*
 * Runs the CHAVE_NFE_RET query against the given record type and reports each returned record as
 * an error on its CHAVE_NFE_RET field. The query text and message id are resolved once per
 * instance into fields. validarRegistro passes them straight to the DAO and to
 * FabricaInconsistencia, with no overridable getters in between.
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

public class RegraComparaCnpjNfeParticipanteChaveNfeRet extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field name read from each returned record. The field, query and message are package-private,
	 * non-final instance values.
	 */
	String campoCorrespondente = "CHAVE_NFE_RET";

	/**
	 * Read directly in validarRegistro, so a subclass cannot replace the query by overriding a
	 * method.
	 */
	String query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_RET.toString();

	String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_RET.name();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Runs with an empty parameter list, and each row adds exactly one inconsistency.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and swallowed. The result is empty if the search
			// itself failed, or partial if closing failed.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Builds the error from the stored message id, the record and its CHAVE_NFE_RET field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		Inconsistencia inconsistencia;
		Campo campo = registro.getCampo(campoCorrespondente);
		inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		return inconsistencia;
	}

	/**
	 * Returns a new empty array on each call, so no extra field names are listed.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
