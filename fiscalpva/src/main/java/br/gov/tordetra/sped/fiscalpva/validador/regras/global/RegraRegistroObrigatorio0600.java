/*
 * Reports a missing 0600 record when the file has at least one 0305 record, using record counts
 * rather than a row-by-row query. It reads metadata through the inherited descritor and counts
 * through the DAO from the inherited persistencia field. The single possible inconsistency is
 * anchored on the first 0001 record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraRegistroObrigatorio0600 extends ValidadorAbstrato implements	IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
        	// Caso exista registro 0305
        	long qtd = 0;
        	// qtd starts at 0, so this line simply stores the 0305 count.
        	qtd += registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("0305"));
        	if (qtd>0){
        		// qtd is reused for the 0600 count. For example, 3 records 0305 and 0 records 0600
        		// reach the check below, while 3 and 1 report nothing.
        		qtd = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("0600"));
        		// Valida a existencia do registro 0600
        		if (qtd==0){
        			Registro registro = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("0001"),null);
        			// Without a 0001 record there is no parent id, so nothing is reported even
        			// though 0600 is absent.
        			if (registro != null) {
            	        inconsistencias.add(getInconsistencia(registro.getId()));
        			}
        		}
        	}
        } catch (ExcecaoAcessoPersistencia e) {
            // Either exception is only printed. The returned list is then empty, because the only
            // add is the last step in the try block.
            e.printStackTrace();
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Long idRegistroPai) {
        String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
        // Passes the 0001 record's id as the parent and 0600 as the name of the absent record.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, idRegistroPai, "0600");
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
    	return outrosCampos;
    }

}
