/*
 * Reports, after all records are read, one VL_ISS_ST error for each row returned by the query from
 * getQuery, with the row's first field as the computed value. validarRegistro runs the query and
 * sends each row to getInconsistencia. getQuery is public, and a subclass overrides it to run a
 * different query with the same handling.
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

/**
 * <p>
 * Gera um erro para cada registro retornado pela consulta, comparando o valor calculado
 * (primeiro campo do resultado) com o valor informado em "VL_ISS_ST".
 * </p>
 *
 */
public class RegraApurVlIssSt extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field on each row that the error is attached to.
	 */
	String campoCorrespondente = "VL_ISS_ST";

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// TOLERANCIA is fixed at "0".
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));

		IIteradorRegistro registrosSemReferencia;
		try {
			// Every returned row adds one error; an empty result leaves the list empty.
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence error is printed and the partial list is returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public String getQuery() {
		return EnumQueries.REGRA_APUR_VL_ISS_ST.toString();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_APUR_VL_ISS_ST.name();

		Campo campo = registro.getCampo(this.campoCorrespondente);

		// The computed value goes into the message as the query returned it, without the
		// dot-to-comma change the VL_ISS_RT rules make, so "80.10" keeps its dot.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {
		// No extra fields are named in the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
