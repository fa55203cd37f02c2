/*
 * Reports an error on COD_CONTRA for every row returned by the REGRA_EXISTE_COD_CTA_K300 query.
 * The message id, query key and field name are kept in instance fields and read by validarRegistro
 * and getInconsistencia. validarRegistro runs the query with an empty parameter list and no
 * warning cap, mapping each row to an error. Persistence failures are logged at SEVERE, and the
 * collected list is returned.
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

public class RegraExisteCodCtaK300 extends RegraGlobal {
	
	/**
	 * These fields are package-private and not final. Code in the same package can change them on
	 * one instance without affecting others.
	 */
	String msg = MensagensValidador.MSG_EXISTE_COD_CTA_K300.name();
	/**
	 * Built with name() where other rules in this package call toString(). The two agree only
	 * while EnumQueries does not override toString.
	 */
	String querie = EnumQueries.REGRA_EXISTE_COD_CTA_K300.name();
	String nomeCampo = "COD_CONTRA";
	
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
		// The field is read from each returned row, so the query must return records that carry
		// COD_CONTRA.
		Campo campo = registro.getCampo(nomeCampo);
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg(){
		// Returns null rather than an empty array.
		return null;
	}
}
