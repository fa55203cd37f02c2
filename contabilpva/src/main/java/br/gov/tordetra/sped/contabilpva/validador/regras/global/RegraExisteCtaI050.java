/*
 * Reports an error on COD_CTA_EMP for every row returned by the REGRA_EXISTE_CTA_I050 query. The
 * message id, query key and field name live in instance fields shared by validarRegistro and
 * getInconsistencia. The query runs with an empty parameter list and no warning cap, and each row
 * becomes one error. Persistence failures are logged at SEVERE, and the list collected so far is
 * returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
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
import java.util.logging.Level;

public class RegraExisteCtaI050 extends RegraGlobal {
	
	/**
	 * Package-private and not final, so same-package code can alter them per instance.
	 */
	String msg = MensagensValidador.MSG_EXISTE_CTA_I050.name();
	/**
	 * Uses name() while sibling rules use toString(). These match only if EnumQueries leaves
	 * toString unchanged.
	 */
	String querie = EnumQueries.REGRA_EXISTE_CTA_I050.name();
	String nomeCampo = "COD_CTA_EMP";
	
	public  List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        try {
        	IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, querie, parametros);
        	
        	for(Registro registro : registros) {
        		inconsistencias.add(getInconsistencia(registro));
        	}
        	registros.fechar();
        } catch (ExcecaoAcessoPersistencia excecao) {
        	LoggerSistema.getLogger().log(Level.SEVERE, excecao.getMessage(), excecao);
        }
        
        return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Each row returned by the query must carry COD_CTA_EMP, since the error is anchored to
		// that field.
		Campo campo = registro.getCampo(nomeCampo);
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg(){
		// Null is returned here, not an empty array.
		return null;
	}
}
