/*
 * Runs a stored query after all records are read and turns each row it returns into a warning on
 * the VL_DESC field. validarRegistro binds one TOLERANCIA parameter, walks the result iterator and
 * passes each row to getInconsistencia, which builds the warning through the shared
 * FabricaInconsistencia. Unlike most sibling rules here, it reports a warning, not an error.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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
import java.util.Iterator;
import java.util.List;

public class RegraValidaDescDocItem extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * Name of the field each warning points at; getInconsistencia looks it up by name on every
	 * returned row.
	 */
	private String campoCorrespondente = "VL_DESC";
	
	public List <Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
				
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();		
		// Passes the symbol supplied by EnumComparadores.TOLERANCIA under the parameter name
		// TOLERANCIA, so the query receives a comparator symbol, not a numeric amount.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		
		try {
			
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_DESC_DOC_ITEM.toString(), parametros);
			
			Iterator<Registro> iterator = registrosSemReferencia.iterator();
			while (iterator.hasNext()) {
				Registro registro = iterator.next();
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// The iterator is closed only after the whole result has been consumed. On
			// ExcecaoAcessoPersistencia the catch prints the trace, and the method returns the
			// warnings collected up to that point.
			registrosSemReferencia.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_DESC_DOC_ITEM.name();
		
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The row's first column goes into the message unchanged, unlike RegraValidaG3T, which
		// swaps its decimal point for a comma.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
		
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
