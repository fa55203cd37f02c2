/*
 * Once every record has been read, reports each row that a stored query returns as an error on its
 * parent record. The query runs against the parent record type's metadata rather than the type
 * passed in. Each returned row becomes one inconsistency through getInconsistencia, and the
 * collected list is returned.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraSocioB510 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Query identifier is the enum constant's text; it is handed to executarPesquisa as the query
	 * to run.
	 */
	protected String query = EnumQueries.REGRA_SOCIO_B510.toString();
	/**
	 * Message key is the enum constant's name, shared by every error this rule builds.
	 */
	protected String idMsg = MensagensValidador.MSG_SOCIO_B510.name();


	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// No parameters are added, so the query runs with an empty list. Because it reads
			// getMetadadosRegistroPai, metadadosRegistro must have parent metadata or this line
			// fails before any query runs.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), query, parametros);
			for (Registro registro : registrosSemReferencia) {
				Inconsistencia erro = getInconsistencia(registro);
				inconsistencias.add(erro);
			}
			// The iterator is closed only after the loop has consumed every row.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// Uses getErroPai with the fixed text "B510" in place of the field and value arguments
		// that the sibling rules pass to getErro.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "B510");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
