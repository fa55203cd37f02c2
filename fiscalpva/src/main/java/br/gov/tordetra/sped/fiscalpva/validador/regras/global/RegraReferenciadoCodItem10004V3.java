/*
 * Flags records whose COD_ITEM value is used by none of 31 referencing register fields. It
 * replaces the inherited query building with a nested SQL union. validarRegistro turns each
 * (register, field) pair from getReferencias into a subquery through
 * REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE, folds the subqueries pairwise with A_UNION_B, and
 * passes the result as REFERENCIANTES to REGRA_REFERENCIADO_COD_ITEM. Each returned record becomes
 * one error through the inherited getInconsistencia, keyed by MSG_REFERENCIADO_COD_ITEM on that
 * record's COD_ITEM field.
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
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("javadoc")
public class RegraReferenciadoCodItem10004V3 extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_ITEM.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_ITEM";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
		// Some referencing fields have other names, such as COD_ITEM_COMP, COD_ITEM_ORI,
		// COD_ITEM_DEST and COD_ITEM_IPM. The field name therefore travels with each pair and is
		// bound as CAMPO.
		ParametroCampoValor[] referencias = new ParametroCampoValor[31]; 
		referencias[0] = new ParametroCampoValor("0210", "COD_ITEM_COMP");
		referencias[1] = new ParametroCampoValor("C170", "COD_ITEM");
		referencias[2] = new ParametroCampoValor("C197", "COD_ITEM");		
		referencias[3] = new ParametroCampoValor("C321", "COD_ITEM");
		referencias[4] = new ParametroCampoValor("C370", "COD_ITEM");
		referencias[5] = new ParametroCampoValor("C425", "COD_ITEM");
		referencias[6] = new ParametroCampoValor("C470", "COD_ITEM");
		referencias[7] = new ParametroCampoValor("C510", "COD_ITEM");
		referencias[8] = new ParametroCampoValor("C610", "COD_ITEM");
		referencias[9] = new ParametroCampoValor("D110", "COD_ITEM");
		referencias[10] = new ParametroCampoValor("D197", "COD_ITEM");
		referencias[11] = new ParametroCampoValor("D510", "COD_ITEM");
		referencias[12] = new ParametroCampoValor("D610", "COD_ITEM");
		referencias[13] = new ParametroCampoValor("E113", "COD_ITEM");
		referencias[14] = new ParametroCampoValor("E240", "COD_ITEM");
		referencias[15] = new ParametroCampoValor("G140", "COD_ITEM");
		referencias[16] = new ParametroCampoValor("H010", "COD_ITEM");
		referencias[17] = new ParametroCampoValor("K200", "COD_ITEM");
		// K220 is listed twice, once for each field, so each field gets its own subquery in the
		// union.
		referencias[18] = new ParametroCampoValor("K220", "COD_ITEM_ORI");
		referencias[19] = new ParametroCampoValor("K220", "COD_ITEM_DEST");		
		referencias[20] = new ParametroCampoValor("K230", "COD_ITEM");
		referencias[21] = new ParametroCampoValor("K235", "COD_ITEM");
		referencias[22] = new ParametroCampoValor("K250", "COD_ITEM");
		referencias[23] = new ParametroCampoValor("K255", "COD_ITEM");
		referencias[24] = new ParametroCampoValor("1105", "COD_ITEM");
		referencias[25] = new ParametroCampoValor("1300", "COD_ITEM");
		referencias[26] = new ParametroCampoValor("1370", "COD_ITEM");
		referencias[27] = new ParametroCampoValor("1400", "COD_ITEM_IPM");
		referencias[28] = new ParametroCampoValor("1510", "COD_ITEM");
		referencias[29] = new ParametroCampoValor("1923", "COD_ITEM");
		referencias[30] = new ParametroCampoValor("E313", "COD_ITEM");
		return referencias;
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// These two mutable parameters are shared by every getSql call and are rebound between the
		// REG/CAMPO and A/B names. Only the SQL strings returned by getSql are kept.
		ParametroCampoValor parametro1 = new ParametroCampoValor();
		ParametroCampoValor parametro2 = new ParametroCampoValor(); 
		parametros.add(parametro1);
		parametros.add(parametro2);
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			String referenciante;
			ParametroCampoValor[] referencias = getReferencias();
			String unionParteB;			
			parametro1.setId("REG");				
			// Element 0 seeds the accumulated union, so getReferencias must return at least one
			// pair. With exactly one pair the loop is skipped and this single subquery is used as
			// is.
			parametro1.setValor(referencias[0].getId());
			parametro2.setId("CAMPO");				
			parametro2.setValor(referencias[0].getValor());
		    referenciante = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(), parametros);
		    // acumula a união das subconsultas de todos os referenciantes
		    for(int i=1;i<referencias.length;i++) {	
		    	// The ids are reset on each pass because the previous pass left them named A and
		    	// B.
		    	parametro1.setId("REG");				
				parametro1.setValor(referencias[i].getId());
				parametro2.setId("CAMPO");				
				parametro2.setValor(referencias[i].getValor());		    
			    unionParteB = registroDAO.getSql(EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE.toString(), parametros);
			    // The union folds to the left: after i = 1 the text is union(sql0, sql1), and
			    // after i = 2 it is union(union(sql0, sql1), sql2). With 31 pairs the loop runs 30
			    // times, for 1 + 2×30 = 61 getSql calls.
			    parametro1.setId("A");
			    parametro1.setValor(referenciante);
			    parametro2.setId("B");				
				parametro2.setValor(unionParteB);
			    referenciante = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametros);				    	    			    
			}
			
		    // A fresh list is used so that the final query sees only REFERENCIANTES and not the
		    // leftover A and B parameters.
		    parametros = new ArrayList<ParametroCampoValor>();
		    parametros.add(new ParametroCampoValor("REFERENCIANTES", referenciante));
			IIteradorRegistro registrosNaoReferenciados = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REFERENCIADO_COD_ITEM.toString(), parametros);
			
			for(Registro registro : registrosNaoReferenciados) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closed only on the normal path; if the query or the iteration fails, the exception
			// is propagated to the caller.
			registrosNaoReferenciados.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The checked persistence error is rethrown unchecked, so validarRegistro declares no
			// exception.
			throw new RuntimeException(e);
		}
		
		return inconsistencias;
	}
	
	
}
