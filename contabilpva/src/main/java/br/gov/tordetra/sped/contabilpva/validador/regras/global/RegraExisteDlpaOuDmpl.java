/*
 * Reports an error for every row returned by the REGRA_EXISTE_DLPA_OU_DMPL query. validarRegistro
 * runs the query with an empty parameter list and no warning cap. getInconsistencia builds each
 * error through getErroPai, passing the record name J210 instead of looking up a field.
 * Persistence failures are logged at SEVERE, and the list collected so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraExisteDlpaOuDmpl extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
 
        try {
        	// The three-argument overload passes no cap on the number of results.
        	IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTE_DLPA_OU_DMPL.toString(), parametros);
        	
        	for(Registro registro : registros) {
        		inconsistencias.add(getInconsistencia(registro));
        	}
        	registros.fechar();
        } catch (ExcecaoAcessoPersistencia excecao) {
        	// Only logged; an empty returned list may mean the query failed rather than that
        	// nothing was found.
        	LoggerSistema.getLogger().log(Level.SEVERE, excecao.getMessage(), excecao);
        }
        
        return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_DLPA_OU_DMPL.name();
		// Unlike the field-anchored rules, no Campo is fetched. The factory receives the row
		// together with the record name J210.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "J210");
	}
	
	public String[] getOutrosCamposMsg(){
		// Returns null, so callers reading extra message fields must handle it.
		return null;
	}
}
