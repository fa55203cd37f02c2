/*
 * Finds records that repeat the key fields declared in their metadata and reports one
 * MSG_DUPLICIDADE_NO_REGISTRO error per row found. validarRegistro builds two SQL fragments, one
 * piece per key field, with registroDAO.getSql, then passes them as QUERY_PARAMETROS1 and
 * QUERY_PARAMETROS2 with REGID into the stored query REGRA_DUPLICIDADE_DE_REGISTROS.
 * getInconsistencia receives the comma-joined key names and attaches them to each error. Records
 * whose metadata has the entry naousachavenaduplicidade, or that have no key, are skipped without
 * running a query.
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
 * Verifica a duplicidade de um registro
 */
public class RegraDuplicidadeRegistros extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro( MetadadosRegistro metadados ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// REGID is added before the early returns, but it is only used once the main query runs.
		parametros.add(new ParametroCampoValor("REGID", metadados.getId()));
		
		try {
			// se nao possuir chave, nao precisa executar a pesquisa
			if ((metadados.getOutros() != null && metadados.getOutros().containsKey("naousachavenaduplicidade")) ){	
				return inconsistencias;
			}
			// The key names drive everything after this point: the fragments and the key list
			// shown in the message.
			String chaves[] = metadados.getChave();
			if(chaves == null || chaves.length == 0){
				return inconsistencias;
			}
			StringBuilder query_parametros1 = new StringBuilder();
			StringBuilder query_parametros2 = new StringBuilder();
			String strChaves = "";
			// Each key gets its own template call with REGID and PARAMID set to that key name.
			for (int i = 0; i < chaves.length; i++) {
				
				// For keys A and B this ends as "A, B, ", and getInconsistencia trims the trailing
				// separator.
				strChaves += chaves[i]+", ";
				List<ParametroCampoValor> parametros1 = new ArrayList<ParametroCampoValor>();
				parametros1.add(new ParametroCampoValor("REGID", metadados.getId()));
				parametros1.add(new ParametroCampoValor("PARAMID",chaves[i]));
				// Every key except the last uses the template with a separator and the last uses
				// the SEM_SEPARADOR template, so for keys A, B and C the fragments come from the
				// separator, separator and no-separator templates, in that order.
				if(i+1 < chaves.length ){
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS_PARAMETROS1.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS_PARAMETROS2.toString(), parametros1));
				} else {
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS_PARAMETROS1_SEM_SEPARADOR.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS_PARAMETROS2_SEM_SEPARADOR.toString(), parametros1));
				}
			}
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS1", query_parametros1.toString() ));
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS2", query_parametros2.toString() ));
			// Both built fragments go into the main query together with REGID, and each row it
			// returns is reported as a duplicate.
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadados, EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS.toString(), parametros);
			for (Registro r : iterador) {
				inconsistencias.add(getInconsistencia(r, strChaves));
			}
			iterador.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are propagated so the check is not taken as passed.
			throw new RuntimeException(e);
		}
		return inconsistencias;
	}

	
	/**
	 * chaves must end with ", " because two characters are cut; for a single key "A, " the message
	 * argument is "A".
	 */
	public Inconsistencia getInconsistencia( Registro registro, String chaves ) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		// remove o separador ", " final da lista de chaves
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null, Arrays.asList(new String[]{ chaves.substring( 0, chaves.length() - 2 ) } ) );
	}

	
	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array rather than null, so there are no additional fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
	
}
