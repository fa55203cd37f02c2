/*
 * Reports one error when the named query REGRA_OBRIGATORIO_CONTADOR_ASS_TERMO yields at least one
 * row for the validated record type. The error is attached to the J900 record, or to 0000 when no
 * J900 is found. Its child id is J932 if any J932 exists, otherwise J900. Only the presence of a
 * row matters; no row content is read.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class RegraObrigatorioContadorAssTermo extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_CONTADOR_ASS_TERMO.name(), null);
        // Only hasNext is consulted, so ten matching rows still produce a single inconsistency.
        boolean existe = iterador.hasNext();
        
        if(existe) {
    		// Pegar o do J900; se não tiver, pegar do 0000
    		Registro registro900 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "J900");
    		// The fallback to 0000 gives the error a parent record even when the file has no J900.
    		if(registro900 == null) {
    			registro900 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
    		}
    		
    		// Counts J932 records with no filter list; a count of 3 makes the message name J932,
    		// while 0 makes it name J900.
    		long quantidadeRegistroJ932 = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J932"), null);
    		
    		// getErroPai reports on the parent record and takes the child record id as its last
    		// argument.
    		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErroPai(MensagensValidador.MSG_OBRIGATORIO_CONTADOR_ASS_TERMO.name(), registro900, (quantidadeRegistroJ932>0L ? "J932" : "J900"));		
        	inconsistencias.add(inconsistencia);
        }
		
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
