/*
 * Reports an error for each record returned by a fixed stored query that takes no parameters,
 * always using the same message id. validarRegistro runs the query through the record DAO, and
 * getInconsistencia turns each record into an error. Each error points at the field named by
 * campoCorrespondente. The query id and the message id come from protected methods that a subclass
 * can override.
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

public class RegraDataFinalEstoque extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Name of the field looked up on each returned record; because it is protected, a subclass can
	 * assign another name.
	 */
	protected String campoCorrespondente = "DT_EST";

	/**
	 * Id of the stored query; overriding it reuses the loop in validarRegistro with a different
	 * query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_DATA_FINAL_ESTOQUE.toString();
	}

	protected String getMensagem() {
		return MensagensValidador.MSG_DATA_FINAL_ESTOQUE.name();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Left empty because this query takes no named parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			// Each returned record becomes one error, and the iterator is closed once the loop has
			// consumed every row.
			for (Registro registro : registrosIncosistentes) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registrosIncosistentes.fechar();
		} catch (ExcecaoAcessoPersistencia e1) {
			// On failure the trace is printed and the errors gathered so far are returned.
			e1.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The value of the record's field at index 0 is passed as the factory's fourth argument,
		// where the other rules pass null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	/**
	 * Returns a new empty array on each call.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
