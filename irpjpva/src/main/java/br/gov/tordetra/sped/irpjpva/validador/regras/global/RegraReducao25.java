/*
 * Checks rule 25 by running the REGRA_REDUCAO_25 query and reporting one error, tied to IND_ATIV,
 * for each row it returns. validarRegistro first reads the Registro0020 object from the session
 * and skips the query unless IND_LUC_EXP or IND_RED_ISEN is "S" or the version flag is true. The
 * query id, message id, tolerance, version flag and error builder are separate methods that the
 * versioned subclasses in this package replace while reusing this flow.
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
 * Regra 25
 */
public class RegraReducao25 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// The session must hold a Registro under "Registro0020". If it holds nothing, the
			// getCampo call throws a NullPointerException, which the catch below does not handle.
			Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			// validar a regra somente se este campo tem o valor "S" ou se representa a versão de regra mais recente 
			if (!"S".equals(indLucExp) && !"S".equals(indRedIsen) && !isVersaoRegraMaisRecente())
				return inconsistencias;
			
			// Reached only when a flag is "S" or the version is the newest. With IND_LUC_EXP "N",
			// IND_RED_ISEN "N" and this class's false flag, the method has already returned an
			// empty list, and a null value also counts as not "S".
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			
			// Each returned row becomes one error with no further check, so the query text defines
			// the failing condition.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence error is printed, not rethrown, and the caller gets the errors built
			// so far.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public String getTolerancia() {
		// Zero tolerance here; the versioned subclasses return "0.5".
		return "0";
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		
		// No message parameters are passed, unlike the versioned subclasses, which add the sums.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	public String getIdMsg() {
		return MensagensValidador.MSG_REDUCAO_25.name();
	}
	
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_25.toString();
	}
	
	public boolean isVersaoRegraMaisRecente() {
		// False keeps the Registro0020 flag check in force; returning true makes the query run
		// whatever the flags hold.
		return false;
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
