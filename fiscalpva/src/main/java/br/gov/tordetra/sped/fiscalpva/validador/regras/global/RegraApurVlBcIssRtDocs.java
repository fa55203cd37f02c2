/*
 * Reports an error on the VL_BC_ISS_RT field for each row that a fixed query returns once every
 * record has been read, showing the value the query computed. The field name, message id and query
 * text are fixed in fields when the instance is created. validarRegistro runs the query with a
 * tolerance parameter, and getInconsistencia builds each error from those same fields.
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

public class RegraApurVlBcIssRtDocs extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Field on each row that the error is tied to.
	 */
	String idCampo = "VL_BC_ISS_RT";
	/**
	 * Message id, taken from the enum constant's name.
	 */
	String idMsg = MensagensValidador.MSG_APUR_VL_BC_ISS_RT_DOCS.name();
	/**
	 * Query text, taken from the enum constant's toString when the instance is created.
	 */
	String query = EnumQueries.REGRA_APUR_VL_BC_ISS_RT_DOCS.toString();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Tolerance parameter, passed by name as the string "0".
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Reached, and the iterator closed, only when the loop completes without a persistence
			// exception.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are printed, and whatever errors were gathered are returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(idCampo);
		// Field 0 of the row holds the computed value. Replacing '.' with ',' turns "12.75" into
		// "12,75" for the message.
		String valorCalculado = registro.getCampo(0).getValor().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No extra message fields are supplied.
		return new String[] {};
	}
}
