/*
 * Checks the VL_AJ_CREDITOS field once every record has been read, and treats each row the query
 * returns as a record whose field is wrong. validarRegistro resets the shared _inconsistencias
 * list and runs pesquisarInconsistencias in VALIDAR mode to collect one error per row.
 * gerarRegistro runs it in GERAR mode, which reloads each row by id and overwrites the field with
 * the expected value from column 0. Subclasses vary the query, message id or error builder.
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

public class RegraValorAjusteCreditoE110 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Created only by validarRegistro, so VALIDAR mode must not be run directly before
	 * validarRegistro has run.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * Field read for the error and written in GERAR mode; subclass error builders read it too.
	 */
	protected String campoCorrespondente = "VL_AJ_CREDITOS";	

	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_CREDITOS_E110.toString();
	}

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		// A new list per call drops any errors left from an earlier run.
		_inconsistencias = new ArrayList();
		try {
			pesquisarInconsistencias(metadadosRegistro,
					EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is rethrown as is, and no list is returned when the query fails.
			throw e;
		}
		return _inconsistencias;
	}

	/**
	 * Verifica as inconsistencias ou, se gerarValidar == GERAR, atualiza os
	 * registros com o valor correto do campo VL_AJ_CREDITOS.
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
		// TOLERANCIA is the only parameter bound; no municipality parameter is used by this rule.
		parametros.add( new ParametroCampoValor( "TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador() ) );
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO
							.executarPesquisa(metadadosRegistro, 
									getQuery(),
									parametros);

			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The result row is used only for its id; the update goes to the stored record
					// loaded here.
					Registro registroIncorreto = registroDAO
							.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto,
							campoCorrespondente, getValorEsperado(registro));
				}
			}

			// The iterator is closed after the loop has handled every row.
			registrosSemReferencia.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	/**
	 * Turns column 0 into the comma decimal form by replacing every dot, so "50.00" becomes
	 * "50,00".
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor()
				.replace('.', ',');
	}

	/**
	 * Combines getMsg's id, the row's VL_AJ_CREDITOS field, and the comma-formatted expected value
	 * into one error.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMsg();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, getValorEsperado(registro));
	}

	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_CREDITOS_E110.name();
	}

	/**
	 * Always returns an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		// Leaves _inconsistencias untouched, so it works whether or not validarRegistro has run.
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
}
