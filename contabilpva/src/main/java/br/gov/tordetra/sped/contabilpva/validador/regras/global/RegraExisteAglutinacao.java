/*
 * Flags as warnings on COD_AGL every row returned by the REGRA_EXISTE_AGLUTINACAO query.
 * validarRegistro takes the DAO from the inherited persistencia and runs that fixed query with an
 * empty parameter list. It uses the three-argument overload, so no warning cap is passed. Each row
 * is mapped through getInconsistencia. Persistence failures are logged at SEVERE, and whatever was
 * collected is returned.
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

public class RegraExisteAglutinacao extends RegraGlobal {
	public  List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        try {
        	// The query name is fixed here rather than read from an overridable method. A subclass
        	// wanting another query must override validarRegistro itself.
        	IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTE_AGLUTINACAO.toString(), parametros);
        	
        	for(Registro registro : registros) {
        		inconsistencias.add(getInconsistencia(registro));
        	}
        	registros.fechar();
        } catch (ExcecaoAcessoPersistencia excecao) {
        	// The failure is only logged. From the returned list alone, a caller cannot tell a
        	// failed query from one that found nothing.
        	LoggerSistema.getLogger().log(Level.SEVERE, excecao.getMessage(), excecao);
        }
        
        return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_AGLUTINACAO.name();
		Campo campo = registro.getCampo("COD_AGL");
		// Builds a warning rather than an error; the last factory argument is null.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg(){
		// Returns null rather than an empty array, so any caller reading extra message fields must
		// handle null.
		return null;
	}
}
