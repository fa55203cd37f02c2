/*
 * Same structure as RegraReducao100, using the 12% message and query. It reads IND_LUC_EXP and
 * IND_RED_ISEN from the 0020 record in the session and runs the query with a TOLERANCIA parameter
 * when either indicator is "S" or the version hook allows it. It then adds an error on IND_ATIV
 * for each returned record, and its public hooks let subclasses such as RegraReducao12V2 change
 * behaviour without touching validarRegistro.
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
 * Regra de redução de 12%.
 *
 * Aplicada quando o registro 0020 indica IND_LUC_EXP ou IND_RED_ISEN igual a 
 * "S" (ou sempre, nas versões mais recentes da regra). Executa a consulta da 
 * regra com a tolerância informada e gera um erro no campo IND_ATIV para cada 
 * registro retornado.
 *
*/
public class RegraReducao12 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			// For example, IND_LUC_EXP "N" with IND_RED_ISEN "S" runs the query, while both "N"
			// with the flag false returns an empty list without querying.
			if("S".equals(indLucExp) || "S".equals(indRedIsen) || isVersaoRegraMaisRecente()){
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
				
				// The caller's metadata is passed through, and the tolerance is the only parameter
				// the query receives.
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				// The iterator is closed after the loop has consumed every returned record.
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and the list gathered so far is returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * Default tolerance; RegraReducao12V2 overrides it with "0.5".
	 */
	public String getTolerancia(){
		return "0";
	}
	
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	public String getIdMsg(){
		return MensagensValidador.MSG_REDUCAO_12.name();
	}
	
	public String getQuery(){
		return EnumQueries.REGRA_REDUCAO_12.toString();
	}
	
	/**
	 * False keeps the 0020 indicators as the gate; RegraReducao12V2 returns true to bypass it.
	 */
	public boolean isVersaoRegraMaisRecente(){
		return false;
	}

	/**
	 * Returns null here, and RegraReducao12V2 does not override it.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
