/*
 * Reports the CHAVE_NFE_ULT_E field of each row returned by a parameterless stored query as an
 * error. It uses the same field as RegraComparaCnpjNfeParticipanteChaveNfeUltE, but its own
 * 12001_V1 query and message constants. validarRegistro runs the query through the DAO from the
 * inherited persistencia field. getInconsistencia builds each error through the shared factory
 * singleton.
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

public class RegraComparaCnpjNfeParticipanteChaveNfeUltE12001V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String campoCorrespondente = "CHAVE_NFE_ULT_E";
	/**
	 * The query id is the enum constant's toString, so the text EnumQueries produces there must
	 * match what the DAO knows as a query id.
	 */
	String query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_ULT_E_12001_V1.toString();
	/**
	 * name gives the declared identifier of the message constant, independent of any toString
	 * override.
	 */
	String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_ULT_E_12001_V1.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// No parameters are added; the query runs as stored.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);

			for (Registro registro : registros) {
				// Any row the query yields becomes an error, with no further test applied in Java.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();

		}
		catch (ExcecaoAcessoPersistencia e) {

			// On ExcecaoAcessoPersistencia the trace is printed and the partial list, possibly
			// empty, is returned instead of the exception propagating.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No extra message fields: an empty array, never null.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
