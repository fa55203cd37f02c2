/*
 * Collects one error for each row that the V3 stored query returns for the given record type. Each
 * error is tied to the row's CHAVE_NFE_ULT_E field under the V3 message id. validarRegistro runs
 * the query with an empty parameter list through the DAO from the inherited persistencia field.
 * getInconsistencia builds each error through the FabricaInconsistencia singleton.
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

public class RegraComparaCnpjNfeParticipanteChaveNfeUltEV3 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String campoCorrespondente = "CHAVE_NFE_ULT_E";
	/**
	 * Uses toString of the enum constant as the query id, so the id depends on how EnumQueries
	 * renders the constant rather than on its declared name.
	 */
	String query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_ULT_E_V3.toString();
	String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_ULT_E_V3.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Empty list: nothing is bound into the query.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);

			for (Registro registro : registros) {
				// The Java side reports every returned row unconditionally.
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closing the iterator once the loop has drained it releases it from the persistence
			// layer.
			registros.fechar();

		}
		catch (ExcecaoAcessoPersistencia e) {

			// A persistence failure is printed, not rethrown, so validarRegistro returns the
			// errors gathered up to that point, possibly none.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(campoCorrespondente);
		// The last factory argument is null; the error points at the row and its CHAVE_NFE_ULT_E
		// field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Callers receive an empty array, not null, when asking for extra message fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
