/*
 * Checks VL_OUT_CRED_DIFAL against the value computed by the REGRA_VL_OUT_CRED_DIFAL query and, in
 * generation, overwrites the stored field with that value. validarRegistro and gerarRegistro both
 * delegate to pesquisarInconsistencias. That method runs the query with a TOLERANCIA parameter
 * and, for each returned row, either records an error or reloads the row by id and updates the
 * field. The expected value is always the row's first column with its dot changed to a comma.
 * Errors are collected in a field that validarRegistro resets on each call.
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

/**
 * 
 * Verifica o campo VL_OUT_CRED_DIFAL; na geração, corrige o campo com o
 * valor esperado retornado pela consulta.
 * 
 */
public class RegraVlOutCredDifal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field that is checked during validation and rewritten during generation.
	 */
	private String campoCorrespondente;
	/**
	 * Shared by validarRegistro and pesquisarInconsistencias. It is recreated at the start of each
	 * validation, so errors from an earlier run are dropped.
	 */
	private List<Inconsistencia> _inconsistencias;

	public RegraVlOutCredDifal() {
		campoCorrespondente = "VL_OUT_CRED_DIFAL";
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is rethrown unchanged, so a persistence failure reaches the caller
			// instead of a partial list.
			throw e;
		}
		return _inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**
	 * Outside validarRegistro, the list is null until a first validation, so calling this in
	 * VALIDAR mode would fail. Persistence errors inside are rethrown.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			// getQuery is protected, so a subclass can run this same loop against another query.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				// A mode other than VALIDAR or GERAR matches neither branch: rows are read and
				// nothing is done with them.
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The query row itself is not updated. The stored record is fetched again by
					// the row's id, and that record is the one whose field is changed.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, getValorEsperado(registro));
				}
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	private String getValorEsperado(Registro registro) {
		// Reads the first column as text and replaces every dot with a comma, so 1234.56 becomes
		// 1234,56. A value without a dot is returned unchanged.
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_OUT_CRED_DIFAL.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The message carries the same comma-formatted value that generation would write into the
		// field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	/**
	 * Returns the query key used by pesquisarInconsistencias.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_OUT_CRED_DIFAL.toString();
	}

	/**
	 * Returns a new empty array, so no extra fields go into the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
