/*
 * Reports one error for each record returned by the regime option query. validarRegistro runs that
 * query with no parameters and passes each result to getInconsistencia, which builds a
 * parent-level error naming X340 as the child register. The iterator is closed once all results
 * are read, and persistence failures are rethrown unchecked.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraOpcaoRegime extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Enum constant names, used as the message id and the stored query id.
	 */
	String msg = MensagensValidador.MSG_OPCAO_REGIME.name();
	String query = EnumQueries.REGRA_OPCAO_REGIME.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);

			// An empty result gives an empty list, meaning the rule passes.
			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		// Each returned record is passed as the parent, with X340 given as the child register id
		// for the message.
		return FabricaInconsistencia.getSingleton().getErroPai(msg, registro, "X340");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
