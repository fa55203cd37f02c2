/*
 * Turns each row of a stored query into an error. The query runs with no parameters against the
 * record type given to validarRegistro. The DAO comes from the inherited persistencia field. Each
 * returned row is passed to getInconsistencia, which reports the message named by idMsg on that
 * row's CHAVE_NFE_ULT_E field.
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

public class RegraComparaCnpjNfeParticipanteChaveNfeUltE extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String campoCorrespondente = "CHAVE_NFE_ULT_E";
	/**
	 * toString, not name, supplies the query id, so an override of toString in EnumQueries changes
	 * which query executarPesquisa receives.
	 */
	String query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_ULT_E.toString();
	String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_ULT_E.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Passed empty, so the query gets no bound values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);

			for (Registro registro : registros) {
				// Every row returned counts as an inconsistency; the rule itself compares nothing.
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is released once all rows have been converted.
			registros.fechar();

		}
		catch (ExcecaoAcessoPersistencia e) {

			// A persistence failure is only printed; the caller still receives the errors gathered
			// before it, possibly an empty list.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(campoCorrespondente);
		// Highlights the CHAVE_NFE_ULT_E field of the row; the trailing argument is null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returning an empty array means no fields beyond the highlighted one are offered to the
		// message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
