/*
 * Reports a mandatory-record error, once all records have been read, for each record returned by a
 * persistence query. The query uses the validated register's id as REGPAI and C425 as REGFILHO.
 * Profiles A and C, read from Registro0000 in the session, skip the check; unlike the C425 rule,
 * there is no UF or C495 exception. Errors are attributed to parent C420 and carry the record's
 * COD_TOT_PAR value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
 * Deve existir o registro C425 para o registro pai C420,
 * exceto nos perfis "A" e "C".
 *
 */

public class RegraRegistroObrigatorioC425A8E1V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	
    /**
     * Returns an empty list for profiles A and C, and otherwise one error per returned record. A
     * persistence failure is printed, and the partial list is returned.
     */
    @SuppressWarnings("unchecked")

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();     
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        
        parametros.add(new ParametroCampoValor("REGPAI",metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("REGFILHO","C425"));
        
        try {
			// Registro0000 must already be in the session, because its IND_PERFIL field is read
			// directly.
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

			if ( registro0000.getCampo("IND_PERFIL").getValor().equals("A") ||
			    registro0000.getCampo("IND_PERFIL").getValor().equals("C") ) {
					return inconsistencias;
	        }
            
			IIteradorRegistro registrosPai ;
			registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_REDUCAO.toString(), parametros);
			
			for (Registro registroPai: registrosPai){
				inconsistencias.add(getInconsistencia(registroPai));
			}  
	    	
			registrosPai.fechar();			
        	
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        
        return inconsistencias;
    }
    
    public Inconsistencia getInconsistencia(Registro registro) {
        
        String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
        registro.getCampo(0);
        
        // The single message parameter is the record's COD_TOT_PAR value, so a record with
        // COD_TOT_PAR 01 yields a message carrying 01.
        List<String> parametros = new ArrayList<String>();
        
        parametros.add(registro.getCampo("COD_TOT_PAR").getValor());

        // getErroPai ties the error to parent register C420 rather than to a field of this record.
        return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "C420", parametros);
    }
    
	/**
	 * Returns a new empty array, so the message names no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}            
}
