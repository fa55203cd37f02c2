/*
 * Once all records are read, runs the REGRA_IGUAL_X350 query with no parameters and turns each
 * returned row into an error. Each error is placed on the row's RES_APUR field, with the row's
 * VALOR_CALCULADO as the expected value.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraIgualX350 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The list stays empty because the named query takes no parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros;

			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_IGUAL_X350.toString(),
					parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and any errors built before it are still returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * The query rows must carry both a RES_APUR and a VALOR_CALCULADO column; the calculated value
	 * becomes the expected value in the error. Unlike the sibling rules, no 9100 record is written
	 * here.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_IGUAL_X350.name();

		Campo campo = registro.getCampo("RES_APUR");

		String valorEsperado = registro.getCampo("VALOR_CALCULADO").getValor();

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
	}

	/**
	 * Returns null rather than an empty array when asked for extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
