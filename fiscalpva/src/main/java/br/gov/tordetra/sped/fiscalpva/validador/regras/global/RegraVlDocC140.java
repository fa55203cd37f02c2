/*
 * Reports every record the REGRA_VL_DOC_C140 query returns as a VL_DOC inconsistency; the query
 * does all the selecting and receives no parameters. It only validates and never rewrites a field.
 * It keeps its results in a local list, so nothing is shared between runs.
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

public class RegraVlDocC140 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Looked up on each query row, so the query must return a column with this name.
	 */
	private String campoCorrespondente = "VL_DOC";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosSemReferencia;

		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VL_DOC_C140.toString(), parametros);

			for (Registro registro : registrosSemReferencia)
				inconsistencias.add(getInconsistencia(registro));

			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is printed, not rethrown; validarRegistro then returns whatever rows
			// were collected before it, possibly none.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_DOC_C140.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// Unlike the DIFAL, FCP and E210 rules, this passes no expected value; the argument is
		// null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
