/*
 * Turns each row returned by a persisted query into a validation error on VL_INCENTIVO.
 * validarRegistro sends a TOLERANCIA parameter with the query and asks getInconsistencia for one
 * error per row. Subclasses change the behaviour by overriding getQuery, getTolerancia or
 * getInconsistencia rather than the loop itself. Every row must have VL_INCENTIVO and SOMATORIOA
 * columns, since the error is built from them.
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

public class RegraIsencaoMista extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();	
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			// The tolerance travels as the text "0.5" named TOLERANCIA; how it is compared is left
			// to the query.
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			IIteradorRegistro registros;
	
			// The query comes from the overridable getQuery, so a subclass that swaps it reuses
			// this whole method.
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			// One error is added per row; if the query returns nothing, an empty list is returned.
			for (Registro registro : registros) { 
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure prints its trace, and the method returns whatever errors it
			// collected before the failure instead of throwing.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	protected String getQuery() {
		return EnumQueries.REGRA_ISENCAO_MISTA.toString();
	}
	
	public String getTolerancia() {
		return "0.5";
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_ISENCAO_MISTA.name();
		Campo campo = registro.getCampo("VL_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
	
	public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array; the message names no other fields.
		return null;
	}

}
