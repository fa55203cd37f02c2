/*
 * Uses the REGRA_VL_RETENCAO_ST_E210_A7E2V1 query to find the E210 records to act on, reading the
 * expected VL_RETENCAO_ST value from the first column of each row. validarRegistro and
 * gerarRegistro share pesquisarInconsistencias and differ only in the mode they pass. VALIDAR mode
 * turns each row into an error in _inconsistencias; GERAR mode reloads the record by id and
 * overwrites the field. The query and the municipality parameter come from two protected hooks,
 * which a subclass can override to reuse the same flow.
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
 * Valida o campo VL_RETENCAO_ST do registro E210 e, na geração, corrige-o
 * com o valor esperado retornado pela consulta.
 */
public class RegraValorRetencaoSTE210A7E2V1 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Holds the errors of the latest validation only, because validarRegistro replaces it before
	 * each search.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * The field named in each error and overwritten during generation.
	 */
	private String campoCorrespondente = "VL_RETENCAO_ST";

	/**
	 * Resets the list, then searches in VALIDAR mode; a persistence exception propagates to the
	 * caller as it is.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		return _inconsistencias;
	}
	
	/**
	 * Does not touch _inconsistencias, because GERAR mode only writes records.
	 */
	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**
	 * VALIDAR mode adds to _inconsistencias, so that mode relies on validarRegistro having created
	 * the list beforehand.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		// Next to the tolerance comparator symbol, the query gets the SQL text that
		// getCodMunConsiderando0175 obtains from the DAO.
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
					_inconsistencias.add(getInconsistencia(registro));					
				} else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// Loads the persisted record by the row's id, so the update is applied to it
					// and not to the query row.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, this.campoCorrespondente, getValorEsperado(registro));
				}
			}
			// Closed once every row is processed, after any updates made in GERAR mode.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

	} 

	/**
	 * Replaces dots with commas, so a column 0 value of "10.05" is shown and stored as "10,05".
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_RETENCAO_ST_E210.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, getValorEsperado(registro));
	}
	
	/**
	 * Subclasses can override this to run the same flow against another query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_RETENCAO_ST_E210_A7E2V1.toString();
	}
	
	/**
	 * Builds the value by asking the DAO for the SQL of COD_MUN_CONSIDERANDO_0175_A7E2V1, with no
	 * parameters.
	 */
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<>());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The message names no fields beyond the one in the error.
		String[] outrosCampos = { };
		return outrosCampos;
	}
}
