package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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

/**
 * Runs after every record has been read, so the stored query can see the whole file. Each record
 * the query returns yields one parent error.
 */
public class _RegraAbrangerPeriodoIcmsOP1900 extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String getQuery() {
		// Recupera o nome da query a ser utilizada
		return EnumQueries.REGRA_ABRANGER_PERIODO_ICMS_OP_1900.toString();
	}

	/**
	 * The parameter list stays empty, so the query takes no field filters. Persistence failures
	 * are propagated; corrupt-record failures are only printed, and the method then returns
	 * whatever was collected so far, possibly an empty list.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// realiza o procedimento especifico de validacao do registro
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosSemReferencia;
		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is closed only when iteration ends without an exception; on either
			// caught failure it is left open.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ABRANGER_PERIODO_ICMS_OP_1900.name();
		// The error is reported on the returned record as a parent, with "1910" passed as the
		// child register.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "1910");
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
