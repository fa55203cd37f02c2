/*
 * Reports one error for every row that a stored query, run by the persistence layer against the
 * given record type, returns. validarRegistro gets the rows through the DAO from the inherited
 * persistencia field. It passes each row to getInconsistencia, which ties an error with a fixed
 * message id to the row's CHAVE_NFE_RET field.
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

public class RegraComparaCnpjNfeParticipanteChaveNfeRet12001V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String campoCorrespondente = "CHAVE_NFE_RET";
	/**
	 * The query id is taken from toString rather than name, so any toString override in
	 * EnumQueries decides the id handed to executarPesquisa. idMsg below uses name, the exact
	 * declared constant identifier.
	 */
	String query = EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_RET_12001_V1.toString();
	String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_CHAVE_NFE_RET_12001_V1.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty, so no values are bound when the query runs.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);

			for (Registro registro : registros) {
				// No check is made on the row here: being returned by the query is enough to
				// report it.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();

		}
		catch (ExcecaoAcessoPersistencia e) {

			// On a persistence failure the stack trace is printed, and the method still returns
			// whatever errors were collected before the failure, possibly none.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(campoCorrespondente);
		// The factory singleton builds the error from idMsg, the offending row and the field to
		// highlight; the last argument is passed as null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array rather than null, so callers get no extra message fields to look up.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
