/*
 * Checks the 70 rule once all records are read. Unless the rule is the latest version, it runs
 * only when Registro0020 in the session has IND_LUC_EXP or IND_RED_ISEN set to "S".
 * validarRegistro then runs the query from getQuery with the tolerance from getTolerancia and
 * builds one error per returned row via getInconsistencia. Subclasses change the behaviour by
 * overriding these small getters, which validarRegistro calls instead of using fixed values.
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

public class RegraReducao70 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();

			// Both flags are compared with "S".equals, so a null value counts as not "S". Example:
			// with flags N and N and isVersaoRegraMaisRecente false, the method returns an empty
			// list without querying. Either flag set to S, or a true version flag, lets the check
			// go on.
			if ( ! "S".equals(indLucExp) && ! "S".equals(indRedIsen) && ! isVersaoRegraMaisRecente() ) {
				return inconsistencias;
			}

			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for( Registro registro : registros) {
				inconsistencias.add( getInconsistencia(registro) );
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public String getTolerancia() {
		// Sent unchanged as the TOLERANCIA query parameter.
		return "0";
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		// The error is anchored on the IND_ATIV field of the returned row and carries no message
		// parameters.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String getIdMsg() {
		return MensagensValidador.MSG_REDUCAO_70.name();
	}

	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_70.toString();
	}

	public boolean isVersaoRegraMaisRecente() {
		return false;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
