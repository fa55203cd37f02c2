/*
 * Builds an error for each row that the REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_V3 stored query
 * returns for the given record type. The query runs with no bound parameters. validarRegistro gets
 * the DAO from the inherited persistencia field and passes each row to getInconsistencia. That
 * method ties the MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_V3 message to the row's CHV_NFE field.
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

public class RegraComparaCnpjNfeParticipanteV3 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The field highlighted on each reported row.
	 */
	String campoCorrespondente = "CHV_NFE";

	/**
	 * Empty constructor; the only state is the field initializer above.
	 */
	public RegraComparaCnpjNfeParticipanteV3() {
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The enum constant's toString is the query id, so it must match an id the DAO can
			// execute.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_V3.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				// Rows are reported as they are, with no Java-side comparison.
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		}
		catch (ExcecaoAcessoPersistencia e) {
			// Failures are printed, not rethrown, so validarRegistro still returns the errors
			// gathered before the exception, possibly an empty list.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The message id is built per call from the declared constant name via name.
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE_V3.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The last argument handed to the factory is null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null, so no extra message fields are requested.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
