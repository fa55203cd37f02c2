/*
 * Turns every row returned by a stored query into a warning on the COD_AGL field. validarRegistro
 * gets the record DAO from the inherited persistencia and runs the query text supplied by
 * getQuery. It passes an empty parameter list and the configured maximum number of warnings. Each
 * returned row is mapped through getInconsistencia. Persistence failures go to the shared
 * exception handler.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class RegraExisteAglJ210MesmoGrupo extends RegraGlobal {
	
	/**
	 * The method compares no values itself. Each row the query yields counts as one violation, so
	 * what is flagged is decided entirely by the query.
	 */
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        try {
        	// This is the four-argument overload, which also receives the application's configured
        	// maximum number of warnings. parametros is never filled here.
        	IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, this.getQuery(), 
        			ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros);
        	
        	for(Registro registro : registros) {
        		inconsistencias.add(getInconsistencia(registro));
        	}
        	registros.fechar();
        } catch (ExcecaoAcessoPersistencia excecao) {
        	// The exception is handed to the shared handler rather than rethrown. Warnings added
        	// before the failure are still in the returned list.
        	TratadorExcecao.getSingleton().tratarExcecao(excecao);
        }
        
        return inconsistencias;
	}
	
	/**
	 * Protected, so a subclass can run a different query through the same loop and factory call.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_EXISTE_AGL_J210_MESMO_GRUPO.toString();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_AGL_J210_MESMO_GRUPO.name();
		Campo campo = registro.getCampo("COD_AGL");
		// The warning is anchored to COD_AGL, and the last argument is passed as null.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg(){
		// Returns an empty array, not null, so callers need no null check for extra message
		// fields.
		return ArrayUtils.EMPTY_STRING_ARRAY;
	}

}
