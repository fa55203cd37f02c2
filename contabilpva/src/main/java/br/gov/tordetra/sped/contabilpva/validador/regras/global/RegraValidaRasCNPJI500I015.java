/*
 * Validates the CNPJ_INVTD field of every record of the given type, but only when the file is a
 * RAS book. Each non-empty value goes through ValidadorCNPJ, and only results that are
 * Inconsistencia instances are kept. Outside RAS books, or after a persistence error, the returned
 * list is empty or partial.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCNPJ;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraValidaRasCNPJI500I015 extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	// A single ValidadorCNPJ instance is reused for every record in the loop.
    	ValidadorCNPJ cnpj = new ValidadorCNPJ();

        // The RAS check sits outside the try block. For a non-RAS book no records are read and an
        // empty list is returned.
        if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor)) {
            try {
				// Unlike the query-based rules, this reads every stored record of the given type
				// and filters in Java.
				IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro);
				for (Registro registro : registros) {
	        		Campo campo = registro.getCampo("CNPJ_INVTD");
	        		// Skips any record lacking CNPJ_INVTD or having it empty; records
	        		// after it are still checked.
	        		if ((campo == null) || (Campo.verificaVazio(campo.getValor()))) {
	        			continue;
	        		}
	        		// validar returns a Resultado. Only the Inconsistencia case is collected, so
	        		// any other result counts as a pass.
	        		Resultado res = cnpj.validar(campo, registro);
					if (res instanceof Inconsistencia) {
						inconsistencias.add((Inconsistencia) res);
					}
				}
            	registros.fechar();
            	// The normal path returns here. The final return below is reached when the book is
            	// not RAS or when a persistence exception was caught.
            	return inconsistencias;
            } catch (ExcecaoAcessoPersistencia e) {
            	LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage() ,e);
            }
        }
        return inconsistencias;
	}

}
