/*
 * Reports one error for each record that the W200 occurrence query returns. validarRegistro runs
 * the query named by getQuery with no parameters, maps each result through getInconsistencia and
 * then closes the iterator. Subclasses change only the query, by overriding getQuery.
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

public class RegraOcorrenciaW200 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The message id is resolved once per instance, from the enum constant's name.
	 */
	String msg = MensagensValidador.MSG_OCORRENCIA_W200.name();
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// The parameter list stays empty, so the query gets no values from this class.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}

			// Closing happens after the loop has consumed every result.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown unchecked, so they stop this validation instead of
			// yielding an empty list.
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}

	/**
	 * Hook for variants: the returned enum name selects which stored query runs.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OCORRENCIA_W200.name();
	}
	
	/**
	 * Retorna a inconsistencia do registro, que é o registro Pai de W200 
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		return FabricaInconsistencia.getSingleton().getErroPai(msg, registro, "W200");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
