/*
 * Turns each row that a persisted query returns into a validation error. validarRegistro runs the
 * query with a TOLERANCIA parameter and builds one error per row, each pointing at VL_INCENTIVO.
 * getQuery, getTolerancia and getInconsistencia are the hooks a subclass overrides to change the
 * query or the message parameters while keeping the same loop. The rows must carry VL_INCENTIVO
 * and SOMATORIOA columns, because the error is built from them.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraIsencaoAMNEReal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();	
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			// The tolerance is sent as the string "0.5" under the name TOLERANCIA; the query text
			// decides how it is applied.
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			IIteradorRegistro registros;
	
			// getQuery is dispatched dynamically, so a subclass that returns another query enum
			// still goes through this loop.
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			// Each returned row yields exactly one error, and a query with no rows leaves the list
			// empty.
			for (Registro registro : registros) { 
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the errors gathered before
			// the failure are returned, so the caller never sees the exception.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	protected String getQuery() {
		return EnumQueries.REGRA_ISENCAO_AM_NE_REAL.toString();
	}
	
	public String getTolerancia() {
		return "0.5";
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_ISENCAO_AM_NE_REAL.name();
		Campo campo = registro.getCampo("VL_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
	
	public String[] getOutrosCamposMsg() {
		// Returns null, not an empty array, so no further fields are named for the message.
		return null;
	}

}
