/*
 * Makes one validation error out of each row that a persisted query returns, with VL_INCENTIVO as
 * the flagged field. validarRegistro binds a TOLERANCIA parameter, runs the query given by
 * getQuery and calls getInconsistencia for each row. A subclass overrides those hooks to change
 * the query or the message, and keeps the loop. Each row needs VL_INCENTIVO and SOMATORIOA
 * columns.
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

public class RegraIsencaoPresumido extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();	
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			// The tolerance goes to the query as the string "0.5" named TOLERANCIA; the query
			// defines what it bounds.
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			IIteradorRegistro registros;
	
			// The query name is taken from the overridable getQuery, so subclasses share this
			// method unchanged.
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			// Exactly one error per row is added, and no rows means an empty list.
			for (Registro registro : registros) { 
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the method still returns the
			// errors built before it.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	protected String getQuery() {
		return EnumQueries.REGRA_ISENCAO_PRESUMIDO.toString();
	}
	
	public String getTolerancia() {
		return "0.5";
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_ISENCAO_PRESUMIDO.name();
		Campo campo = registro.getCampo("VL_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
	
	/**
	 * Returns null, not an empty array: the message names no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
