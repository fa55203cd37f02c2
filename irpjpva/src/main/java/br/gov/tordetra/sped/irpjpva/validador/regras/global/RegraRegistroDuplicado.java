/*
 * Builds and runs a query over the record type's key fields and reports each returned row as an
 * error that names those keys. validarRegistro assembles two strings of SQL fragments from named
 * templates, one fragment per key, and passes them as text parameters to the main query.
 * getInconsistencia turns each returned record into an error that carries the comma-separated key
 * list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraRegistroDuplicado extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
				
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
						
		try {
			
			// Registros marcados com "naousachavenaduplicidade" não são verificados
			if (metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey("naousachavenaduplicidade"))
				return inconsistencias;
			
			String[] chaves = metadadosRegistro.getChave();
			// A type with no key fields produces no query and no errors.
			if (chaves == null || chaves.length == 0)
				return inconsistencias;
			
			StringBuilder queryParametros1 = new StringBuilder();
			StringBuilder queryParametros2 = new StringBuilder();
			StringBuilder strChaves = new StringBuilder();
			
			// Each key adds one fragment to each builder. The last key uses the templates without
			// a separator, so keys A and B give the A fragment with a separator followed by the B
			// fragment without one.
			for (int i = 0; i < chaves.length; i++) {
				// Every name is followed by ", ", so keys COD and DATA give "COD, DATA, ", which
				// getInconsistencia trims.
				strChaves.append(chaves[i]+", ");
				// A new list per key gives each template the type id plus only the current key as
				// PARAMID.
				List<ParametroCampoValor> parametros1 = new ArrayList<ParametroCampoValor>();
				parametros1.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
				parametros1.add(new ParametroCampoValor("PARAMID", chaves[i]));
				if (i+1 < chaves.length) {  // não é o último
					queryParametros1.append(registroDAO.getSql(EnumQueries.REGRA_REGISTRO_DUPLICADO_PARAMETROS1.toString(), parametros1));
					queryParametros2.append(registroDAO.getSql(EnumQueries.REGRA_REGISTRO_DUPLICADO_PARAMETROS2.toString(), parametros1));
				} else {
					queryParametros1.append(registroDAO.getSql(EnumQueries.REGRA_REGISTRO_DUPLICADO_PARAMETROS1_SEM_SEPARADOR.toString(), parametros1));
					queryParametros2.append(registroDAO.getSql(EnumQueries.REGRA_REGISTRO_DUPLICADO_PARAMETROS2_SEM_SEPARADOR.toString(), parametros1));
				}
			}
			// The finished fragments go into the main query as text parameters, next to the REGID
			// added at the start.
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS1", queryParametros1.toString()));
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS2", queryParametros2.toString()));
			
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_DUPLICADO.toString(), parametros);
			for (Registro r : iterador)
				inconsistencias.add(getInconsistencia(r, strChaves.toString()));
			iterador.close();
			
        } catch (ExcecaoAcessoPersistencia | IOException e) {
            // Persistence and I/O failures both go to the shared exception handler. The list
            // returned then holds the errors collected before the failure.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
		
		return inconsistencias;
		
	}
	
	public Inconsistencia getInconsistencia(Registro registro, String chaves) {
		
		String idMsg = MensagensValidador.MSG_REGISTRO_DUPLICADO.name();
		
		// Drops the trailing ", " left by the key loop. The string always has at least those two
		// characters, because a type without keys returns before any error is built.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null, Arrays.asList(new String[] { chaves.substring(0, chaves.length() - 2) }));
		
	}
	
	public String[] getOutrosCamposMsg() {
		
		return new String[0];
		
	}
	
}
