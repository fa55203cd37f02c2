/*
 * After all records have been read, runs a named query with PAI and FILHO parameters and turns
 * every returned row into an error on VL_ISS. validarRegistro picks the child register from the
 * parent's id and gathers one inconsistency per row through getInconsistencia. The message value
 * is the row's first field. A persistence exception is printed, and the list built so far is
 * returned.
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
import java.util.List;

public class RegraValidaVlIss extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	

	/**
	 * These protected fields are fixed at construction; a subclass may overwrite them to reuse the
	 * flow with another query or message.
	 */
	protected String query = EnumQueries.REGRA_VALIDA_VL_ISS.toString();
	protected String idMsg = MensagensValidador.MSG_VALIDA_VL_ISS.name();
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		String pai = metadadosRegistro.getId();
		// B020 pairs with B025, and every other parent id pairs with B035.
		String filho = pai.equals("B020") ? "B025" : "B035";
		parametros.add(new ParametroCampoValor("PAI", pai));
		parametros.add(new ParametroCampoValor("FILHO", filho));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// No filtering is done here, so each row the query yields becomes an error.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registro : registrosSemReferencia) {					
				inconsistencias.add(this.getInconsistencia(registro));
			}				
			// The iterator is closed once the loop has consumed every row.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_ISS");
		// The first field is shown as text with dots changed to commas, so "80.00" becomes
		// "80,00". It is not parsed, so any content passes through.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
	}

	/**
	 * Null tells the caller the message uses no additional fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
