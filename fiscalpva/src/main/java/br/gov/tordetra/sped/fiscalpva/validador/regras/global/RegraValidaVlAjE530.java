/*
 * Runs REGRA_VALIDA_VL_AJ_E530 with a zero tolerance and reports each returned row as an
 * MSG_VALIDA_VL_AJ_E530 error. The error is placed on the row's VL_AJ_APUR field, and the row's
 * first column is the message's extra text. Every returned row is reported, with no cap on the
 * count. A persistence failure prints its trace and returns what was gathered so far.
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

public class RegraValidaVlAjE530 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Package-private, so classes in this package can read or change which field the errors point
	 * at.
	 */
	String campoCorrespondente = "VL_AJ_APUR";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// TOLERANCIA is sent as the string "0", and the query text decides how that value is used.
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));

		try {
			// Executando a query
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_AJ_E530.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				//Adiciona registro na lista de problema
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_AJ_E530.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// getErro reports an error here, unlike the warning in the VL_ABAT_NT rule. The first
		// column goes into the message unchanged.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos =  new String[0];
		return outrosCampos;
	}
}
