/*
 * Checks rule 33 with the REGRA_REDUCAO_33 query and reports one error, tied to IND_ATIV, for each
 * row returned. validarRegistro reads Registro0020 from the session and runs the query only if
 * IND_LUC_EXP or IND_RED_ISEN is "S" or isVersaoRegraMaisRecente returns true. The query, message
 * id, tolerance, version flag and error builder are overridable methods, and the V2 and V3
 * subclasses in this package replace them while keeping this sequence.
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
 * Regra 33
 */
public class RegraReducao33 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// Requires a Registro stored under "Registro0020". An absent entry leaves registro0020
			// null, and the next call throws a NullPointerException that this catch does not
			// cover.
			Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
			String indLucExp = registro0020.getCampo("IND_LUC_EXP").getValor();
			String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
			// validar a regra somente se este campo tem o valor "S" ou se representa a versão de regra mais recente
			if (!"S".equals(indLucExp) && !"S".equals(indRedIsen) && !isVersaoRegraMaisRecente())
				return inconsistencias;

			// Only reached when one of the flags equals "S" or the version flag is true. For
			// example, "N" and "N" with this class's false flag return the empty list before this
			// line, and a null value never equals "S".
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));

			// The tolerance is passed to the query under the name TOLERANCIA.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			// Each row adds exactly one error, so the query itself must select only the failing
			// rows.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the list built so far is
			// returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public String getTolerancia() {
		// No tolerance in this version; V2 uses "0.5".
		return "0";
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");

		// The error carries no message parameters.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String getIdMsg() {
		return MensagensValidador.MSG_REDUCAO_33.name();
	}

	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_33.toString();
	}

	public boolean isVersaoRegraMaisRecente() {
		// While false, the Registro0020 flags decide whether the query runs at all.
		return false;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
