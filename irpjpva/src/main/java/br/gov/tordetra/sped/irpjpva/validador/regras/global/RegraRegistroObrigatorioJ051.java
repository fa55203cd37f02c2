/*
 * Runs one named query for the given record type and turns each returned row into an error on that
 * row's REG field. validarRegistro collects the errors and closes the iterator, and
 * getInconsistencia builds each error with the J051 message id.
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

/**
 * Regra de obrigatoriedade do registro J051: gera um erro para cada registro
 * retornado pela consulta correspondente.
 */
public class RegraRegistroObrigatorioJ051 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The list stays empty, so the query gets only the record metadata and its id, with no
		// named parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_J051.toString(), parametros);
			
			for (Registro registro : registros) {
				
				inconsistencias.add(getInconsistencia(registro));
				
			}
			
			// Closes the iterator once every returned row has become an error.
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			
			// On a persistence failure the stack trace is printed and the errors gathered before
			// it are returned.
			e.printStackTrace();
			
		}
		
		return inconsistencias;
		
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_J051.name();
		
		// The flagged field is the REG field of the returned record, and the last argument is
		// passed as null.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("REG"), null);
		
	}
	
	public String[] getOutrosCamposMsg() {
		
		// Returns null rather than an empty array, unlike the duplicate-record rule.
		return null;
		
	}
}
