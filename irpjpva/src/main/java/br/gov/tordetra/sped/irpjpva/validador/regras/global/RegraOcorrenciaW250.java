/*
 * Reports one error for each record returned by the W250 occurrence query. validarRegistro runs
 * the query with no parameters, converts each result through getInconsistencia and closes the
 * iterator afterwards. Unlike the W200 rule, the query name lives in a field, so it is fixed per
 * instance rather than chosen by an overridable method.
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

public class RegraOcorrenciaW250 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Message and query ids are enum constant names, read once when the instance is built.
	 */
	String msg = MensagensValidador.MSG_OCORRENCIA_W250.name();
	String query = EnumQueries.REGRA_OCORRENCIA_W250.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// No parameters are passed; the query alone decides which records fail.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);

			// One error per returned record; an empty result gives an empty list.
			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Wrapping in RuntimeException propagates database failures to the caller unchecked.
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}

	/**
	 * Retorna a inconsistencia do registro, que é o registro Pai de W250 
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		return FabricaInconsistencia.getSingleton().getErroPai(msg, registro, "W250");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
