/*
 * Reports, as errors on the CHV_NFE field, the records returned by one of two stored queries. The
 * record type id decides which query runs: C100 gets a variant keyed by IND_EMIT and COD_SIT, and
 * every other type gets the general 12001_V1 query. validarRegistro calls getQuery once, iterates
 * the results and builds each error through getInconsistencia.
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

public class RegraComparaCnpjNfeParticipante12001V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String campoCorrespondente = "CHV_NFE";

	/**
	 * For example, metadata whose id is "C100" gets the _IND_EMIT_COD_SIT constant, and any other
	 * id gets the plain 12001_V1 constant. The comparison is exact and case-sensitive, so "c100"
	 * takes the else branch.
	 */
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		String query;
		// equals is called on the id, so a null id throws NullPointerException here.
		if (metadadosRegistro.getId().equals("C100")) {
			query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_12001_V1_IND_EMIT_COD_SIT.toString();
		} else {
			query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_12001_V1.toString();

		}
		return query;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// getQuery is evaluated once per call, before the search starts. No parameter values
			// are supplied.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(metadadosRegistro), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and not rethrown, so the method returns an empty or
			// partial list.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The same message id is used whichever of the two queries produced the record.
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_12001_V1.name();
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
