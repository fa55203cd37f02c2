/*
 * Runs a fixed stored query for the given record type and reports each returned record as an error
 * on its CHV_NFE field. Unlike the sibling rules there is no getQuery hook: the query constant is
 * passed directly in validarRegistro, so a subclass can change only the message or field by
 * overriding getInconsistencia.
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

public class RegraComparaCnpjNfeParticipante extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field name read from each returned record to anchor the error. It is package-private and not
	 * final.
	 */
	String campoCorrespondente = "CHV_NFE";

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query constant is used inline and an empty parameter list is passed. Each row
			// yields one inconsistency.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE
					.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and swallowed, and the caller gets the
			// inconsistencies collected so far, which is empty if the search failed.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		// The message id is resolved on every call rather than stored in a field.
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE.name();

        Campo campo = registro.getCampo(campoCorrespondente);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returns a new empty array on each call, so no extra field names are listed.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
