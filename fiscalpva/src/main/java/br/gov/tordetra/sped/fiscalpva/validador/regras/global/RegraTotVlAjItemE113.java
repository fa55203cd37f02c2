/*
 * Reports one error for each record returned by the stored query REGRA_TOT_VL_AJ_ITEM_E113,
 * running after every record has been read. validarRegistro binds TOLERANCIA to "0", runs the
 * query and turns each returned row into an error on its VL_AJ_APUR field. The value of the row's
 * first field is carried along with the message. Persistence failures are printed, and the errors
 * built so far are returned.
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

public class RegraTotVlAjItemE113 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Package-private, unlike the private fields of the sibling rules; this is the field that
	 * receives the error.
	 */
	String campoCorrespondente = "VL_AJ_APUR";

	/**
	 * Empty constructor; the inherited persistencia must be set before validarRegistro is called.
	 */
	public RegraTotVlAjItemE113() {
	}

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// Binds TOLERANCIA to the literal "0", whereas RegraTotalizadorAbstrata takes it from
		// EnumComparadores.TOLERANCIA.
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO
					.executarPesquisa(metadadosRegistro,
							EnumQueries.REGRA_TOT_VL_AJ_ITEM_E113.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Frees the query result after the loop.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_TOT_VL_AJ_ITEM_E113.name();

		Campo campo = registro.getCampo(campoCorrespondente);

		// The extra message value is read from index 0 of the returned row, so every row must have
		// at least one field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {

		String[] outrosCampos = {};

		return outrosCampos;
	}

}
