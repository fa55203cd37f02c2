/*
 * Runs a stored query for the given record type and reports each returned record as an error on
 * its CHV_DOCE field. validarRegistro asks getQuery for the text and feeds each row to
 * getInconsistencia. getInconsistencia takes its field from getCampoCorrespondente and its message
 * from getMensagem. Subclasses change behaviour by overriding these getters, as the 12001V6 and
 * C500 variants do for the query.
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

public class RegraComparaCnpjDoceParticipante extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * All three values are set once per instance at construction and are read only through the
	 * getters below.
	 */
	String campoCorrespondente = "CHV_DOCE";
	/**
	 * This is the same message id RegraComparaCnpjCteParticipante uses, so DOCE and CTE findings
	 * share it.
	 */
	String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE_PARTICIPANTE.name();
	String query = EnumQueries.REGRA_COMPARA_CNPJ_DOCE_PARTICIPANTE.toString();

	/**
	 * Returns this class's own query field. A subclass that declares a field with the same name
	 * only hides it, so that subclass must also override this method.
	 */
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return query;
	}

	protected String getMensagem() {
		return idMsg;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query runs with an empty parameter list, and each row yields exactly one
			// inconsistency.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(metadadosRegistro), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the list gathered so far is
			// returned instead of an exception.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
        // The field and the message both go through overridable getters, so a subclass can change
        // either without rewriting this method.
        Campo campo = registro.getCampo(getCampoCorrespondente());
        return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, null);
	}

	protected String getCampoCorrespondente() {
		return campoCorrespondente;
	}

	/**
	 * Returns a new empty array on each call, so no extra field names are listed.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
