/*
 * Reports one error per row returned by the query REGRA_SALDOS_M010_E020, run with no parameters.
 * The query decides which balances disagree. Each error lists four message parameters read by
 * column position from the result row: two identifying values and two balances. Each balance is
 * prefixed with a minus when its paired indicator column is "D". Subclasses can override
 * getInconsistencia to change how each row is reported while keeping this query loop.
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

public class RegraSaldosM010E020 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {

			// An empty parameter list is passed; the named query needs no bindings.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SALDOS_M010_E020.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			// Caught persistence errors are only printed, so a failed query yields an empty or
			// partial list.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	/**
	 * Columns are read by position, so this depends on the SELECT order of the query: 0 and 1
	 * identify, 2/3 and 4/5 are value/indicator pairs.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo(0).getValor());
		parametros.add(registro.getCampo(1).getValor());
		// Only "D" adds the sign: a value of "1500,00" with indicator "D" becomes "-1500,00",
		// while "C" or any other indicator leaves "1500,00".
		parametros.add(( registro.getCampo(3).getValor().equals("D") ? "-" : "") + registro.getCampo(2).getValor());
		parametros.add(( registro.getCampo(5).getValor().equals("D") ? "-" : "") + registro.getCampo(4).getValor());
	    
		String idMsg = MensagensValidador.MSG_SALDOS_M010_E020.name();
		Campo campo = registro.getCampo("REG");
		// The fourth parameter, the signed second balance, is also passed as the error's value
		// alongside the full list.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, parametros.get(3), parametros);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
