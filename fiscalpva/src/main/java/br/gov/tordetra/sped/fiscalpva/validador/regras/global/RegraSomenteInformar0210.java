/*
 * Once all records are read, lists each record a stored query returns as an error with message
 * MSG_SOMENTE_INFORMAR_0210 and no field reference. The query and the message come from the
 * protected getQuery and getMensagem. A subclass can therefore swap either one and keep the same
 * loop. The rule binds no query parameters and closes the iterator after reading it.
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

public class RegraSomenteInformar0210 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String campoCorrespondente = "TIPO_ITEM";

	/**
	 * Hook for the query identifier. validarRegistro calls it on each run, so an override changes
	 * which query executes.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_SOMENTE_INFORMAR_0210.toString();
	}

	/**
	 * Hook for the message key, read by getInconsistencia for every error it builds.
	 */
	protected String getMensagem() {
		return MensagensValidador.MSG_SOMENTE_INFORMAR_0210.name();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			for (Registro registro : registrosIncosistentes) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosIncosistentes.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		registro.getCampo(campoCorrespondente);
		// The field argument is null, so the error names no field. The first field's value (index
		// 0) is passed as the message argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null,
				registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns a new zero-length array rather than null, unlike the summation rules.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
