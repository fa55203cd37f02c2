/*
 * Reports records of one type as errors once every record has been read, using key fields and an
 * IND_OPER value that subclasses supply. validarRegistro builds two SQL fragments from those key
 * fields with getSql, fills them into the main query template and runs it once. Each record the
 * query returns becomes one MSG_DUPLICIDADE_NO_REGISTRO error via getInconsistencia, which names
 * the key fields.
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
import java.util.Arrays;
import java.util.List;

/**
 * Same as the emission-based rule, but the filter is IND_OPER equal to getValorIndOper and the
 * query templates are the POR_OPERACAO ones.
 */
public abstract class RegraDuplicidadeRegistrosPorOperacao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * The main query receives four parameters: REGID, VALORINDOPER and the two finished fragments,
	 * QUERY_PARAMETROS1 and QUERY_PARAMETROS2.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
		// getValorIndOper is called once per validation, and its result is passed as a query
		// parameter.
		parametros.add(new ParametroCampoValor("VALORINDOPER", getValorIndOper()));

		try {
			// Key order sets the SQL fragment order and the field order in the message.
			String[] chaves = getChave().toArray(new String[0]);

			// Example: with key [A, B], fragment 1 is PARAMETROS1 for A followed by
			// PARAMETROS1_SEM_SEPARADOR for B. Fragment 2 is built the same way from the
			// PARAMETROS2 templates, and strChaves ends as "A, B, ".
			StringBuilder query_parametros1 = new StringBuilder();
			StringBuilder query_parametros2 = new StringBuilder();
			String strChaves = "";
			// Separator templates for all fields but the last; the last uses the SEM_SEPARADOR
			// templates.
			for(int i=0; i<chaves.length; i++) {
				// Accumulates "A, B, "; the trailing ", " is stripped when the message is built.
				strChaves += chaves[i] + ", ";

				// A new list is built for each field so that PARAMID holds only the current field.
				// REGID is added again because each getSql call sees only its own list.
				List<ParametroCampoValor> parametros1 = new ArrayList<ParametroCampoValor>();
				parametros1.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
				parametros1.add(new ParametroCampoValor("PARAMID", chaves[i]));

				if(i+1 < chaves.length) {
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_OPERACAO_PARAMETROS1.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_OPERACAO_PARAMETROS2.toString(), parametros1));
				} else {
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_OPERACAO_PARAMETROS1_SEM_SEPARADOR.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_OPERACAO_PARAMETROS2_SEM_SEPARADOR.toString(), parametros1));
				}
			}

			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS1", query_parametros1.toString()));
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS2", query_parametros2.toString()));

			// The search runs only after both fragments are complete, and the records it returns
			// come from the same DAO used for getSql.
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_OPERACAO.toString(), parametros);
			for (Registro r : iterador) {
				inconsistencias.add(getInconsistencia(r, strChaves));
			}
			// Skipped if iteration throws; only ExcecaoAcessoPersistencia is caught.
			iterador.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Query failure is propagated to the caller.
			throw new RuntimeException(e);
		}

		// If the query returns no records, the list is empty.
		return inconsistencias;
	}

	/**
	 * Expects at least one field. An empty list leaves both fragments and strChaves empty, and
	 * getInconsistencia would then call substring with a negative end.
	 */
	protected abstract List<String> getChave();

	protected abstract String getValorIndOper();

	/**
	 * The joined key list is passed as the message's only argument, so "A, B, " becomes "A, B".
	 */
	public Inconsistencia getInconsistencia(Registro registro, String chaves) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		// drops the trailing ", " separator
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null, Arrays.asList(chaves.substring(0, chaves.length() - 2)));
	}

	/**
	 * Each call returns a new, empty array.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
