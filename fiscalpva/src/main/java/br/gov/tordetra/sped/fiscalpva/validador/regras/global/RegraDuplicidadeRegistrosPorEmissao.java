/*
 * Builds one persistence query from EnumQueries templates, filling it with the record type id, the
 * subclass's VALORINDEMIT value and two SQL fragments assembled from the subclass's key fields.
 * Each record the query returns becomes one error that lists those key fields. Subclasses supply
 * only getChave and getValorIndEmit, and the same key order drives both the fragments and the
 * message text.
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

public abstract class RegraDuplicidadeRegistrosPorEmissao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * REGID and VALORINDEMIT are bound for the main query, and the two fragment strings are added
	 * after the loop.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("VALORINDEMIT", getValorIndEmit()));

		try {
			String[] chaves = getChave().toArray(new String[getChave().size()]);

			StringBuilder query_parametros1 = new StringBuilder();
			StringBuilder query_parametros2 = new StringBuilder();
			String strChaves = "";
			// Each key field renders both fragment templates with REGID and PARAMID. Only the last
			// field uses the _SEM_SEPARADOR templates, so the joined fragments do not end in a
			// separator. For keys SER, SUB: SER uses the templates with separator and SUB those
			// without.
			for(int i=0; i<chaves.length; i++) {
				// Builds "SER, SUB, " for keys SER, SUB; getInconsistencia trims the last two
				// characters.
				strChaves += chaves[i] + ", ";

				List<ParametroCampoValor> parametros1 = new ArrayList<ParametroCampoValor>();
				parametros1.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
				parametros1.add(new ParametroCampoValor("PARAMID", chaves[i]));

				if(i+1 < chaves.length) {
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_EMISSAO_PARAMETROS1.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_EMISSAO_PARAMETROS2.toString(), parametros1));
				} else {
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_EMISSAO_PARAMETROS1_SEM_SEPARADOR.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_EMISSAO_PARAMETROS2_SEM_SEPARADOR.toString(), parametros1));
				}
			}

			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS1", query_parametros1.toString()));
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS2", query_parametros2.toString()));

			// Every returned record is reported, so a group of matching records gives one error
			// per member.
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DUPLICIDADE_REGISTROS_POR_EMISSAO.toString(), parametros);
			for (Registro r : iterador) {
				inconsistencias.add(getInconsistencia(r, strChaves));
			}
			iterador.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is propagated so the check is not taken as passed.
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}

	protected abstract List<String> getChave();

	protected abstract String getValorIndEmit();

	/**
	 * Requires at least one key field, since the trim removes two characters: "SER, NUM_DOC, "
	 * becomes "SER, NUM_DOC".
	 */
	public Inconsistencia getInconsistencia(Registro registro, String chaves) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		// drops the trailing ", " separator
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null, Arrays.asList(chaves.substring(0, chaves.length() - 2)));
	}

	/**
	 * Returns a new empty array on each call.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
