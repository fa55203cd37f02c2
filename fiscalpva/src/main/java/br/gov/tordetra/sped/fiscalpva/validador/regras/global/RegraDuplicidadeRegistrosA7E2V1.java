/*
 * Checks the records of one type for repeated key values and reports one
 * MSG_DUPLICIDADE_NO_REGISTRO error for each row found, listing the key names. The flow matches
 * RegraDuplicidadeRegistros: one pair of fragments per key field from registroDAO.getSql, then the
 * stored query REGRA_DUPLICIDADE_DE_REGISTROS with REGID, QUERY_PARAMETROS1 and QUERY_PARAMETROS2.
 * Only the second fragment differs, because it comes from the A7E2V1 templates. The check is
 * skipped when the metadata has the entry naousachavenaduplicidade or declares no key.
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
public class RegraDuplicidadeRegistrosA7E2V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro( MetadadosRegistro metadados ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		parametros.add(new ParametroCampoValor("REGID", metadados.getId()));
		
		try {
			// se nao possuir chave, nao precisa executar a pesquisa
			if ((metadados.getOutros() != null && metadados.getOutros().containsKey("naousachavenaduplicidade")) ){	
				return inconsistencias;
			}
			String chaves[] = metadados.getChave();
			// A null or empty key array ends the rule with no errors and no query.
			if(chaves == null || chaves.length == 0){
				return inconsistencias;
			}
			StringBuilder query_parametros1 = new StringBuilder();
			StringBuilder query_parametros2 = new StringBuilder();
			String strChaves = "";
			// Each pass builds a new parameter list with REGID and PARAMID set to the current key
			// name for the template calls.
			for (int i = 0; i < chaves.length; i++) {
				
				// Collects key names as "K1, K2, " for the message.
				strChaves += chaves[i]+", ";
				List<ParametroCampoValor> parametros1 = new ArrayList<ParametroCampoValor>();
				parametros1.add(new ParametroCampoValor("REGID", metadados.getId()));
				parametros1.add(new ParametroCampoValor("PARAMID",chaves[i]));
				// The last key takes the SEM_SEPARADOR templates, so with two keys the first uses
				// the separator templates and the second does not.
				if(i+1 < chaves.length ){
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS_PARAMETROS1.toString(), parametros1));
					// Only this fragment and its SEM_SEPARADOR counterpart use A7E2V1 templates;
					// the first fragment shares its templates with RegraDuplicidadeRegistros.
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS_PARAMETROS2_A7E2V1.toString(), parametros1));
				} else {
					query_parametros1.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS_PARAMETROS1_SEM_SEPARADOR.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumQueries.REGRA_DUPLICIDADE_DE_REGISTROS_PARAMETROS2_SEM_SEPARADOR_A7E2V1.toString(), parametros1));
				}
			}
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS1", query_parametros1.toString() ));
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS2", query_parametros2.toString() ));
			// The main query key is the same one RegraDuplicidadeRegistros uses, and it differs
			// only in the fragments passed in.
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

	
	
	public Inconsistencia getInconsistencia( Registro registro, String chaves ) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		// The last two characters, the trailing ", ", are dropped, so "COD, SER, " becomes "COD,
		// SER"; this assumes chaves is at least two characters long.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null, Arrays.asList(new String[]{ chaves.substring( 0, chaves.length() - 2 ) } ) );
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
	

	
}
