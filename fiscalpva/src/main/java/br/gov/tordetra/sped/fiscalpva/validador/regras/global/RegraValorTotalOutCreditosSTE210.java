/*
 * Finds E210 records whose VL_OUT_CRED_ST disagrees with a value computed by a stored query, then
 * either reports each one or overwrites the field with that value. validarRegistro and
 * gerarRegistro both run pesquisarInconsistencias, which passes a tolerance symbol and a
 * municipality parameter to the query and walks the result rows. The mode flag decides whether a
 * row becomes an Inconsistencia or an update to the stored record. Subclasses change the query and
 * the municipality parameter through getQuery and getCodMunConsiderando0175.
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

public class RegraValorTotalOutCreditosSTE210 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Used only in VALIDAR mode. validarRegistro replaces it with a new list on each call, so
	 * errors from an earlier run do not carry into the next.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * Names both the field the correction writes and the field each inconsistency points at.
	 */
	private String campoCorrespondente = "VL_OUT_CRED_ST";

	protected String getQuery() {
		String query = EnumQueries.REGRA_VL_OUT_CRED_ST_E210.toString();
		return query;
	}

	/**
	 * ExcecaoAcessoPersistencia is rethrown here without a throws clause, which the compiler
	 * allows only for an unchecked exception.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// Persistence failures are passed on to the caller, not returned as a partial list.
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		return _inconsistencias;
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// The tolerance parameter carries the comparator symbol text that EnumComparadores defines
		// for TOLERANCIA, not a number.
		parametros.add(new ParametroCampoValor("TOLERANCIA",EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175",getCodMunConsiderando0175()));
		
		try {
			
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			
			// Each row is read through getValorEsperado, which treats column 0 as the expected
			// value.
			for ( Registro registro : registrosSemReferencia ) {
				if ( gerarValidar == EnumGerarValidar.VALIDAR ){
					_inconsistencias.add(getInconsistencia(registro));
				} else if ( gerarValidar == EnumGerarValidar.GERAR ) {
					// The stored record is reloaded by the row's id, so atualizarCampo changes the
					// persisted E210 rather than the query row.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, this.getValorEsperado(registro));
				}
			}
			
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	/**
	 * Variants override this to take the parameter from a DAO query.
	 */
	protected String getCodMunConsiderando0175() {
		return "";
	}
	
	/*
	 * Método do gerador
	 */
	private String getValorEsperado(Registro registro) {
		// Turns the decimal point into a comma, so "150.75" becomes "150,75". The same text is
		// shown in the error and written back in GERAR mode.
		return registro.getCampo(0).getValor().replace('.', ',');
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_OUT_CRED_ST_E210.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The error is attached to the row's VL_OUT_CRED_ST field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, this.getValorEsperado(registro));
	}

	/**
	 * An empty array, so the message names no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
	
	/*
	 * Método para gerador de correção da regra 
	 */
	public void gerarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// Executar a query para gerar a correção
		this.pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
}
