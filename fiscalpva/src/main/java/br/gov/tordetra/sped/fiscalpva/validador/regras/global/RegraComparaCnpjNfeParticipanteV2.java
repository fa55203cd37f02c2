/*
 * Reports an error for each row returned by the stored query named
 * REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_V3, run with no parameters for the given record type. Each
 * error is tied to the row's CHV_NFE field under the MSG_COMPARA_CNPJ_NFE_PARTICIPANTE message.
 * Unlike the classes that keep the query and message in fields, this one names both inline. It
 * builds a new message id on each getInconsistencia call.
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

public class RegraComparaCnpjNfeParticipanteV2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Name of the field that each error highlights; getInconsistencia looks it up on every
	 * reported row.
	 */
	String campoCorrespondente = "CHV_NFE";

	/**
	 * Holds no setup; the field initializer above already runs on construction.
	 */
	public RegraComparaCnpjNfeParticipanteV2() {
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query id is the toString of the enum constant, so an override in EnumQueries
			// decides which query the DAO runs.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_V3.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				// Every returned row becomes an error; no further check is made here.
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		}
		catch (ExcecaoAcessoPersistencia e) {
			// The trace is printed and the errors collected before the failure, possibly none, are
			// still returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Computed on every call, using the exact declared constant name via name.
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE_PARTICIPANTE.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array, never null, so no extra fields are supplied to the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
