/*
 * Flags as warnings on COD_AGL every row returned by the query named by getQuery. validarRegistro
 * runs it with an empty parameter list and no warning cap, mapping each row through
 * getInconsistencia. Both getQuery and getInconsistencia are overridable.
 * RegraExisteAglutinacaoJ2107001V1 replaces both while keeping this loop. Persistence failures are
 * passed to the shared exception handler.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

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

public class RegraExisteAglutinacaoJ210 extends RegraGlobal {
	
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        try {
        	// The query comes from getQuery, so the subclass's override takes effect here. The
        	// three-argument overload passes no warning cap.
        	IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, this.getQuery(), parametros);
        	
        	for(Registro registro : registros) {
        		inconsistencias.add(getInconsistencia(registro));
        	}
        	registros.fechar();
        } catch (ExcecaoAcessoPersistencia excecao) {
        	// Delegated to the shared handler instead of rethrown. Any warnings gathered before
        	// the failure remain in the result.
        	TratadorExcecao.getSingleton().tratarExcecao(excecao);
        }
        
        return inconsistencias;
	}
	
	/**
	 * Override point for variants that need a different query against the same rule loop.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_EXISTE_AGLUTINACAO_J210.toString();
	}
	
	/**
	 * Called once per returned row. A subclass that overrides it changes the severity or field for
	 * every row.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_AGLUTINACAO_J210.name();
		Campo campo = registro.getCampo("COD_AGL");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg(){
		// An empty array rather than null, so no extra message fields are reported.
		return ArrayUtils.EMPTY_STRING_ARRAY;
	}

}
