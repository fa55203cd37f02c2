/*
 * Checks the VL_TOT_TRANSF_CREDITOS_OA field once all records have been read. A stored query,
 * given one TOLERANCIA parameter, returns the failing rows, and each row becomes one error. The
 * expected value is taken unchanged from column 0. There is only a validation path; nothing is
 * written back. Subclasses change only getQuery and getMsg.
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
import java.util.Iterator;
import java.util.List;

public class RegraVlTotTransfCreditosOA1920 extends ValidadorAbstrato 
	implements IValidadorAoTerminarLeituraDeTodosRegistros {		
	
	/**
	 * The field each error points at; subclasses inherit it.
	 */
	protected String campoCorrespondente = "VL_TOT_TRANSF_CREDITOS_OA";
	
	protected String getQuery() {
		return EnumQueries.REGRA_VL_TOT_TRANSF_CREDITOS_OA_1920.toString();
	}
		
	/**
	 * Collects one error per row the query returns. On a persistence failure the stack trace is
	 * printed and the errors gathered up to that point are returned.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Binds TOLERANCIA to the comparator symbol from EnumComparadoresSql so the query can use
		// it.
		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		
		IIteradorRegistro registrosSemReferencia;
		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			Iterator<Registro> iterator = registrosSemReferencia.iterator();
									
			while(iterator.hasNext()){		
				Registro registro = (Registro)iterator.next();
				inconsistencias.add(getInconsistencia(registro));	                
            }
			
			// The iterator is closed only after the loop finishes.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e2) {
			e2.printStackTrace();
		}		
		
		return inconsistencias;	
	}	
		
	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = getMsg();
		final Campo campo = registro.getCampo(campoCorrespondente);
		// Column 0 is passed as it stands, with no dot-to-comma conversion as the VL_TOT_DED rule
		// does.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}
	
	protected String getMsg() {
		return MensagensValidador.MSG_VL_TOT_TRANSF_CREDITOS_OA_1920.name();
	}	
	/**
	 * The message uses no other fields, so this returns an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = {};
		return outrosCampos;
	}
}
