/*
 * Collects one error on the IND_ATIV field for each record returned by a configurable query run
 * with a TOLERANCIA parameter. validarRegistro acts as a template. getTolerancia, getQuery,
 * getIdMsg, isVersaoRegraMaisRecente and getInconsistencia are public hooks that subclasses
 * override to change the threshold, the query, the message and whether the 0020 indicators gate
 * the query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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
import java.util.List;

/**
 * 
 * Regra de redução de 100%.
 *
 * Aplicada quando o registro 0020 indica IND_LUC_EXP ou IND_RED_ISEN igual a 
 * "S" (ou sempre, nas versões mais recentes da regra). Executa a consulta da 
 * regra com a tolerância informada e gera um erro no campo IND_ATIV para cada 
 * registro retornado. Nesta versão a tolerância é 0.
 * 
*/

public class RegraReducao100 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			// The constant "S" is on the left, so a null indicator value simply fails the test;
			// when isVersaoRegraMaisRecente returns true, the indicators no longer decide
			// anything, although 0020 is still read first.
			if("S".equals(indLucExp) || "S".equals(indRedIsen) || isVersaoRegraMaisRecente()){
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				// The tolerance is passed as text and bound to the query parameter named
				// TOLERANCIA.
				parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
				
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				// The iterator is closed after every returned record has produced its error.
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and the inconsistencies gathered up to that point
			// are returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * Subclasses override this; RegraReducao100V2 returns "0.5".
	 */
	public String getTolerancia(){
		return "0";
	}
	
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Returns null here, and neither RegraReducao100V2 nor RegraReducao100V3 overrides it.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public String getIdMsg(){
		return MensagensValidador.MSG_REDUCAO_100.name();
	}
	
	public String getQuery(){
		return EnumQueries.REGRA_REDUCAO_100.toString();
	}
	
	/**
	 * False keeps the 0020 gate in validarRegistro; a subclass returning true makes the query run
	 * unconditionally.
	 */
	public boolean isVersaoRegraMaisRecente(){
		return false;
	}

}
