/*
 * Checks one analytic record type against its item record type. It runs two stored queries through
 * the registro DAO and turns every row they return into the same error. The profile read from the
 * session can skip the check. Otherwise, getRegistroItem supplies both the REGITEM query parameter
 * and the metadata put on item rows, and the query ids come from EnumQueries, with their own
 * variants for C490, C590, D590 and C190. Analytic rows are reported first, then item rows; a
 * persistence failure is printed, and the errors collected so far are returned.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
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

public class RegraChaveExisteNoRegistroItemA8E1V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
    	List<Inconsistencia> inconsistencias =  new ArrayList<Inconsistencia>();
    	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	String registroAnalitico = metadadosRegistro.getId();
    	Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
    	// Profile C skips the rule for every record type.
    	if (perfil == Perfil.C) {
    		return inconsistencias;
    	}
    	// C490 is skipped only under profile B; other profiles run it with the C490 queries.
    	if (registroAnalitico.equals("C490") && perfil == Perfil.B) {
    		return inconsistencias;
    	}
    	parametros.add(new ParametroCampoValor("REGANALITICO", registroAnalitico));
    	// REGITEM is null for an id outside getRegistroItem's mapping.
    	parametros.add(new ParametroCampoValor("REGITEM", getRegistroItem(registroAnalitico)));
    	String idPesquisa = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM.toString();
    	String idPesquisaAnalitico = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_ANALITICO.toString();
    	// Only one branch can match; C690, D690 and any other id keep the default query pair.
    	if (registroAnalitico.equals("C490")) {
    		idPesquisa = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_C490.toString();
    		idPesquisaAnalitico = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_ANALITICO_C490.toString();
    	}
		if (registroAnalitico.equals("C590")) {
    		idPesquisa = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_C590.toString();
    		idPesquisaAnalitico = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_ANALITICO_C590.toString();
    	}
		if (registroAnalitico.equals("D590")) {
    		idPesquisa = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_D590.toString();
    		idPesquisaAnalitico = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_ANALITICO_D590.toString();
    	}
		if (registroAnalitico.equals("C190")) {
    		idPesquisa = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_C190.toString();
    		idPesquisaAnalitico = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_ANALITICO_C190.toString();
    	}
    	try {
    		// Analytic rows keep their own metadata, so their errors point at the analytic record.
    		IIteradorRegistro registrosAnaliticosSemReferencia =
    			registroDAO.executarPesquisa(metadadosRegistro, idPesquisaAnalitico, parametros);
	        // obtem lista de registros inconsistentes
	        for (Registro registro : registrosAnaliticosSemReferencia) {
	            inconsistencias.add(getInconsistencia(registro));
	        }
	        // fecha list
	        registrosAnaliticosSemReferencia.fechar();
	        IIteradorRegistro registrosItemSemReferencia =
	        	registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros);
	        // obtem lista de registros inconsistentes
	        for (Registro registro : registrosItemSemReferencia) {
	        	// Relabels each item row with the item type's metadata, so D590 rows, for example,
	        	// are reported as D510.
	        	registro.setMetadadosRegistro(descritor.getMetadadosRegistro(getRegistroItem(registroAnalitico)));
	            inconsistencias.add(getInconsistencia(registro));
	        }
	        // fecha list
	        registrosItemSemReferencia.fechar();
    	} catch (ExcecaoAcessoPersistencia e) {
    		// If the first query fails, the second never runs.
    		e.printStackTrace();
    	}
        return inconsistencias;
    }

    /**
     * Maps analytic ids to item ids, for example C490 to C470; other ids give null.
     */
    public String getRegistroItem(String registroAnalitico) {
    	if (registroAnalitico.equals("C190")) {
    		return "C170";
    	} else if (registroAnalitico.equals("C490")) {
    		return "C470";
    	} else if (registroAnalitico.equals("C590")) {
    		return "C510";
    	} else if (registroAnalitico.equals("C690")) {
    		return "C610";
    	} else if (registroAnalitico.equals("D590")) {
    		return "D510";
    	} else if (registroAnalitico.equals("D690")) {
    		return "D610";
    	} 
    	return null;
    }
    
    /**
     * Uses the same message id for both kinds of row, with no field and no extra text.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_CHAVE_EXISTE_NO_REGISTRO_ITEM.name();
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos =  new String[0];
        return outrosCampos;
    }
}
