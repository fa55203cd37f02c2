/*
 * Checks the VL_AJ_DEBITOS_ST field once every record has been read, and treats each row the query
 * returns as a record whose field is wrong. validarRegistro resets the shared _inconsistencias
 * list and runs pesquisarInconsistencias in VALIDAR mode, which adds one error per row.
 * gerarRegistro runs it in GERAR mode, which reloads each row by id and overwrites the field.
 * Subclasses change the query, message id, municipality text or error builder by overriding
 * getQuery, getMsg, getCodMunConsiderando0175 or getInconsistencia. Column 0 of each result row
 * holds the expected value.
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

public class RegraValorAjDebitosSTE210 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Starts as null and is created only by validarRegistro, so pesquisarInconsistencias must not
	 * run in VALIDAR mode before validarRegistro has run.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * Name of the field that is read for the error and written in GERAR mode; it is protected so
	 * subclass error builders can use it.
	 */
	protected String campoCorrespondente = "VL_AJ_DEBITOS_ST";	

	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_ST_E210.toString();
	}

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		// A fresh list per call keeps errors from an earlier run out of this result.
		_inconsistencias = new ArrayList();
		try {
			pesquisarInconsistencias(metadadosRegistro,
					EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is rethrown unchanged, and no list is returned when the query fails.
			throw e;
		}
		return _inconsistencias;
	}

	/**
	 * Verifica as inconsistencias ou, se gerarValidar == GERAR, atualiza os
	 * registros com o valor correto do campo VL_AJ_DEBITOS_ST.
	 * 
	 * Para cada registro retornado pela consulta: se gerarValidar == VALIDAR
	 * cria inconsistencia; caso contrário (gerarValidar == GERAR)
	 * atualiza o valor do registro
	 * 
	 * gerarValidar: define de o metodo deve gerar inconsistencias
	 * (validacao/importacao) ou gerar o registro.
	 */
	public void pesquisarInconsistencias(
			MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {

		List<ParametroCampoValor> parametros = new ArrayList();
		
		IRegistroDAO registroDAO = persistencia
				.getRegistroDAO();
		// Parameters are bound by name; TOLERANCIA receives the comparator symbol text, not a
		// numeric amount.
		parametros.add( new ParametroCampoValor( "TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador() ) );
		// The municipality parameter is always bound, and it is an empty string unless a subclass
		// overrides getCodMunConsiderando0175.
		parametros.add( new ParametroCampoValor( "COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175() ) );
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO
							.executarPesquisa(metadadosRegistro, 
									getQuery(),
									parametros);

			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The stored record is loaded by the result row's id and the field is written
					// on it, not on the query row.
					Registro registroIncorreto = registroDAO
							.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto,
							campoCorrespondente, getValorEsperado(registro));
				}
			}

			// The iterator is closed only after every row has been handled.
			registrosSemReferencia.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	/**
	 * Hook that subclasses override to supply query text for the municipality parameter.
	 */
	protected String getCodMunConsiderando0175() {
		// Utilizado por algumas regras
		return "";
	}
	
	/**
	 * Takes column 0 of the result row and replaces every dot with a comma, so "123.45" becomes
	 * "123,45".
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor()
				.replace('.', ',');
	}

	/**
	 * Builds the error from getMsg's id, the row's VL_AJ_DEBITOS_ST field found by name, and the
	 * comma-formatted expected value.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMsg();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, getValorEsperado(registro));
	}

	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_DEBITOS_ST_E210.name();
	}

	/**
	 * No extra fields are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		// Does not touch _inconsistencias, so it can run before or without validarRegistro.
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
}
