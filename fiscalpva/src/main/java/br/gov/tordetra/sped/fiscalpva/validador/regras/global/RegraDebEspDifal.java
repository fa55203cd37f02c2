/*
 * Finds records whose DEB_ESP_DIFAL field disagrees with the value a named SQL query computes, and
 * either reports each one or rewrites the field. validarRegistro and gerarRegistro both delegate
 * to pesquisarInconsistencias. That method binds a tolerance symbol and a municipality sub-query
 * string as parameters, runs the query and walks its rows. Column 0 of every row carries the
 * expected value. The query, message id and target field come from overridable getters, so
 * subclasses can swap just the query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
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

public class RegraDebEspDifal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Result list shared by validarRegistro and pesquisarInconsistencias. validarRegistro replaces
	 * it with a new list on each call, so VALIDAR mode must go through that method for the list to
	 * exist. GERAR mode never touches it.
	 */
	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures propagate unchanged, and the caller gets no partial list.
			throw e;
		}
		return _inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**
	 * In VALIDAR mode each returned row becomes an inconsistency; in GERAR mode the row is
	 * reloaded by id and its DEB_ESP_DIFAL field overwritten with the expected value. Persistence
	 * failures are passed on to the caller.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The comparator symbol for TOLERANCIA is passed as a parameter value, for the query to
		// use in its comparison.
		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		// Bound under this name is the string that getSql returns for another named query, built
		// with no parameters.
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(),
					parametros);
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The update goes to the stored record fetched by id, not to the result row,
					// which carries the computed value in column 0.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, getCampoCorrespondente(),
							getValorEsperado(registro));
				}
			}
			// The iterator is closed after every row has been handled.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	/**
	 * Takes column 0 of the query row and replaces every '.' with ',', so "1234.56" becomes
	 * "1234,56".
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampoCorrespondente());
		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro,campo,getValorEsperado(registro));
	}

	protected String getMensagem() {
		return MensagensValidador.MSG_DEB_ESP_DIFAL.name();
	}

	protected String getCampoCorrespondente() {
		return "DEB_ESP_DIFAL";
	}

	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_DIFAL.toString();
	}

	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(),
				new ArrayList<ParametroCampoValor>());
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
