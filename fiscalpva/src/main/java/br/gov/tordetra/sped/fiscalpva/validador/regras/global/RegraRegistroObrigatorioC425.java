/*
 * Reports a mandatory-record error, once all records have been read, for each record that a
 * persistence query returns. The query uses the validated register's id as REGPAI and C425 as
 * REGFILHO. Registro0000, read from the shared session, decides whether to skip: profiles A and C
 * skip entirely, and for UF BA the presence of any C495 record also skips. Each returned record
 * becomes one error built by getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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
 * Deve existir ao menos um registro C425 para o registro pai,
 * exceto nos perfis "A" e "C".
 *
 */

public class RegraRegistroObrigatorioC425 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	
    /**
     * Returns an empty list when skipped and one error per returned record otherwise; for example,
     * three records returned by the query give three errors. A persistence failure during the
     * query is printed, and the list gathered so far is returned.
     */
    @SuppressWarnings("unchecked")

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();     
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        // REGPAI takes the id of the register under validation, so the same rule works for
        // whatever register it is bound to.
        parametros.add(new ParametroCampoValor("REGPAI",metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("REGFILHO","C425"));
        
        try {
            
			// Registro0000 must already be in the session, because its IND_PERFIL and UF fields
			// are read directly to drive both skip decisions below.
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            
			// The comparison is case-sensitive, so only an exact A or C skips the check.
			if ( registro0000.getCampo("IND_PERFIL").getValor().equals("A") ||
		    	registro0000.getCampo("IND_PERFIL").getValor().equals("C") ) {
				return inconsistencias;
	        }
            
            //Se o registro C495 existir, não aplicar esta validação
            
            if(registro0000.getCampo("UF").getValor().equals("BA")) {
                try {
                	// Any single C495 record is enough to skip, so only the first one is fetched,
                	// with no filter.
                	Registro registro = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("C495"), null );
                	if ( registro != null ) {
                		return inconsistencias;
                	};
                    
                } catch (ExcecaoAcessoPersistencia persistencia) {
                	// ok, continua
                    
                } catch (ExcecaoRegistroCorrompido e) {
                    e.printStackTrace();
                }            		
        	}

            IIteradorRegistro registrosPai ;
            // The named query receives both REGPAI and REGFILHO, and every record it returns is
            // reported with no further check here.
            registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_REDUCAO.toString(), parametros);

			for (Registro registroPai: registrosPai){
				inconsistencias.add(getInconsistencia(registroPai));
			}  
        	
            // Closes the query iterator after every returned record has been turned into an error.
            registrosPai.fechar();			
			
            
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        
        return inconsistencias;
    }
    
    /**
     * Builds the error against field 0 of the record, with no extra message parameters.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        
        String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
        Campo campo = registro.getCampo(0);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
    
	/**
	 * Returns a new empty array on each call, so the message names no additional fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}            
}
