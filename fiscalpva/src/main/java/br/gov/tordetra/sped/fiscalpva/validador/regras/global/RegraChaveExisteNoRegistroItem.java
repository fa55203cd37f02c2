/*
 * Checks one analytic record type against its item record type. It runs two stored queries through
 * the registro DAO and turns every row they return into the same error. The session profile can
 * skip the check. For C490, the Registro0000 header in the session decides through its UF field
 * and a count of C495 records whether the check runs. getRegistroItem supplies both the REGITEM
 * parameter and the metadata put on item rows, and the query ids come from EnumQueries, with their
 * own variants for C490, C590, D590 and C190. A persistence failure is printed, and the errors
 * collected so far are returned.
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

public class RegraChaveExisteNoRegistroItem extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
    	List<Inconsistencia> inconsistencias =  new ArrayList<Inconsistencia>();
    	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	String registroAnalitico = metadadosRegistro.getId();
    	Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
    	// Profile C skips the rule for every record type and returns the empty list.
    	if (perfil == Perfil.C) {
    		return inconsistencias;
    	}
    	if (registroAnalitico.equals("C490")) {
    		// For C490, profile B also skips the rule.
    		if (perfil == Perfil.B) {
    			return inconsistencias;
    		}
    		// The header record is read from the session under the key Registro0000, and only when
    		// its UF value equals BA does the C495 count decide.
    		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
    		if (registro0000.getCampo("UF").getValor().equals("BA")) {
    			long qtdC495 = 0;
    			// If the count fails, the trace is printed and qtdC495 stays 0, so the check goes
    			// on as if no C495 exists.
    			try {
	    			qtdC495 = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("C495"));
    			} catch (ExcecaoAcessoPersistencia e) {
    				e.printStackTrace();
    			}
    			// With any C495 record present, the C490 check is skipped; for example, a count of
    			// 3 returns the empty list.
    			if (qtdC495 > 0) {
    				return inconsistencias;
    			}
    		}
    	}
    	parametros.add(new ParametroCampoValor("REGANALITICO", registroAnalitico));
    	// For an id outside getRegistroItem's mapping, REGITEM is bound to null.
    	parametros.add(new ParametroCampoValor("REGITEM", getRegistroItem(registroAnalitico)));
    	String idPesquisa = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM.toString();
    	String idPesquisaAnalitico = EnumQueries.REGRA_CHAVE_EXISTE_NO_REGISTRO_ITEM_ANALITICO.toString();
    	// At most one of these branches matches, since the id equals only one literal; C690 and
    	// D690 keep the default query pair.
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
    		// Analytic rows keep the metadata they are returned with, so their errors point at the
    		// analytic record.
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
	        	// Item rows are relabelled with the item type's metadata, so C190 rows, for
	        	// example, are reported as C170.
	        	registro.setMetadadosRegistro(descritor.getMetadadosRegistro(getRegistroItem(registroAnalitico)));
	            inconsistencias.add(getInconsistencia(registro));
	        }
	        // fecha list
	        registrosItemSemReferencia.fechar();
    	} catch (ExcecaoAcessoPersistencia e) {
    		// A failure in the first query also skips the second one.
    		e.printStackTrace();
    	}
        return inconsistencias;
    }

    /**
     * Maps an analytic record id to its item record id, for example C590 to C510; any other id
     * yields null.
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
     * Every error uses the same message id and names no specific field and no extra text.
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
