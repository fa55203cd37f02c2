/*
 * Reports a mandatory-record error, once all records have been read, for each record returned by
 * the REGRA_REGISTRO_OBRIGATORIO_E510 query against the validated register. No profile, UF or
 * other session value is checked. The query receives an empty parameter list, so the query alone
 * decides which records are reported. Each returned record becomes one error on its first field.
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

/**
 * Gera inconsistência de registro obrigatório para cada registro pai
 * retornado pela pesquisa do registro E510.
 *
 */

public class RegraRegistroObrigatorioE510 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	
    /**
     * Returns one error per returned record, or an empty list when none come back. A persistence
     * error is printed, and the list gathered up to that point is returned.
     */
    @SuppressWarnings("unchecked")

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // This list is never filled, so executarPesquisa receives it empty.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();     
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

    	
        
        try {

        	            
            IIteradorRegistro registrosPai ;
        
            registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_E510.toString(), parametros);
            
            
			for (Registro registroPai: registrosPai){		
				inconsistencias.add(getInconsistencia(registroPai));
			}  
        	
            // Closes the iterator once every returned record has been converted.
            registrosPai.fechar();
            
            
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        

        return inconsistencias;
    }
    
    /**
     * Builds the error on field 0 of the record, with no message parameters.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        
        String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
        Campo campo = registro.getCampo(0);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
    
	/**
	 * Returns a new empty array, so the message names no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}            
}
