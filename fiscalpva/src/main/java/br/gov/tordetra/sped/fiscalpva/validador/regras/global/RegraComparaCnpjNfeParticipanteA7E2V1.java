/*
 * Reports, as errors on the CHV_NFE field, the records returned by one of two A7E2V1 queries. The
 * record type id picks the query: "C100" gets the variant with the IND_EMIT_COD_SIT suffix, and
 * every other id gets the plain A7E2V1 query. validarRegistro runs the chosen query once, turns
 * each row into an inconsistency through getInconsistencia, and closes the iterator.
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

public class RegraComparaCnpjNfeParticipanteA7E2V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String campoCorrespondente = "CHV_NFE";

	/**
	 * For example, id "C100" yields REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_A7E2V1_IND_EMIT_COD_SIT.
	 * An id such as "C190", or any other value, yields the plain constant.
	 */
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		String query;
		// The match is exact and case-sensitive. A null id throws NullPointerException because
		// equals is called on it.
		if (metadadosRegistro.getId().equals("C100")) {
			query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_A7E2V1_IND_EMIT_COD_SIT.toString();
		} else {
			query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_A7E2V1.toString();

		}
		return query;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query is chosen before the search and runs with an empty parameter list. Each
			// row gives one inconsistency.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(metadadosRegistro), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure only the trace is printed, and the caller receives whatever
			// was collected before it.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Uses the MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_V3 id for both queries, not an A7E2V1-named
		// one.
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_V3.name();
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
