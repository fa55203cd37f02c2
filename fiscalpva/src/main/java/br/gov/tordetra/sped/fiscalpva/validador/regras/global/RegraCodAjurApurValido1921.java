/*
 * Runs one stored query for the record type given, with no parameters, and reports every returned
 * row as an error on its COD_AJ_APUR field. Each error also carries the text of the row's first
 * column as extra message data. The iterator is closed after the rows are read. On a persistence
 * failure the trace is printed, and the errors found so far are returned.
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
 * Regra de validação do campo COD_AJ_APUR do registro 1921
 */
public class RegraCodAjurApurValido1921 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	private String campoCorrespondente = "COD_AJ_APUR";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Left empty because the query takes no bound values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO dao = persistencia.getRegistroDAO();
		try {

			IIteradorRegistro registros = dao.executarPesquisa(metadados,
					EnumQueries.REGRA_COD_AJUR_APUR_VALIDO_1921.toString(),
					parametros);

			// obtem lista de registros inconsistentes
			for (Registro registro : registros) {
				// Every row the query returns is reported; nothing is filtered here.
				inconsistencias.add(getInconsistencia(registro));
			}

			// fecha list
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COD_AJUR_APUR_VALIDO_1921.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The row's first-column value goes in as the last argument, so the message can show it
		// alongside the COD_AJ_APUR field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No further fields are named for the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
