/*
 * Reports a mandatory-record error, once all records have been read, for each record that a
 * persistence query returns. The query uses the validated register's id as REGPAI and C460 as
 * REGFILHO. The check runs only when Registro0000 in the session has UF BA and a profile other
 * than B or C. It is also skipped when any C495 record exists. Other UFs get an empty list without
 * the query being run, and each returned record becomes one error on its first field.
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
 * Deve existir ao menos um registro C460 para o registro pai,
 * apenas para a UF "BA" e fora dos perfis "B" e "C".
 *
 */

public class RegraRegistroObrigatorioC460 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	
    /**
     * Decisions are made in this order: profile, then UF, then C495, then the query. For example,
     * profile A with UF BA and no C495 runs the query, while profile A with UF SP returns an empty
     * list.
     */
    @SuppressWarnings("unchecked")

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();     
        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        
        parametros.add(new ParametroCampoValor("REGPAI",metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("REGFILHO","C460"));
        
        try {
            
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
            
			// Because equalsIgnoreCase is used, a lowercase b or c also skips the check.
			if ( registro0000.getCampo("IND_PERFIL").getValor().equalsIgnoreCase("B") ||
			     registro0000.getCampo("IND_PERFIL").getValor().equalsIgnoreCase("C") ) {
			     return inconsistencias;
			}else if (registro0000.getCampo("UF").getValor().equals("BA")) {
                
                //Se o registro C495 existir, não aplicar esta validação
                
                try {
                	// Any single C495 record is enough to skip, so only the first one is fetched,
                	// without a filter. A persistence error while fetching it is swallowed, and
                	// the check goes on to the query.
                	Registro registro = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("C495"), null );
                	if ( registro != null ) {
                		return inconsistencias;
                	};
                    
                } catch (ExcecaoAcessoPersistencia persistencia) {
                    
                } catch (ExcecaoRegistroCorrompido e) {
                    e.printStackTrace();
                }	
				IIteradorRegistro registrosPai ;
			
				// Uses REGRA_REGISTRO_OBRIGATORIO, not the REDUCAO query used by the C425 and D370
				// rules.
				registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO.toString(), parametros);
				
				for (Registro registroPai: registrosPai){
					inconsistencias.add(getInconsistencia(registroPai));
				}  
            
	            registrosPai.fechar();			
            }
		} catch (ExcecaoAcessoPersistencia e) {
            // A query failure is printed, and the list as gathered so far is returned.
            e.printStackTrace();
        }
            

        return inconsistencias;
    }
    
    /**
     * Builds the error against field 0 of the record, with no message parameters.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        
        String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
        Campo campo = registro.getCampo(0);

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
    
	/**
	 * Returns a new empty array on each call, so the message names no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}            
}
