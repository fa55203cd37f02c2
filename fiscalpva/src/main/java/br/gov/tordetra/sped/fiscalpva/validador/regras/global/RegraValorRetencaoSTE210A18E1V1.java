/*
 * Both validation and generation go through pesquisarInconsistencias. It builds the query
 * parameters and runs the REGRA_VL_RETENCAO_ST_E210_A18E1V1 query, then reads the expected value
 * from column 0 of each returned row. The VALIDAR path fills the _inconsistencias list, which
 * validarRegistro recreates; the GERAR path reloads each record by id and writes the value. The
 * query name and the municipality parameter come from the protected hooks getQuery and
 * getCodMunConsiderando0175, so only those need changing to point the same flow at another query.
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
public class RegraValorRetencaoSTE210A18E1V1 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Written only in VALIDAR mode and recreated by each validarRegistro call, so no errors are
	 * carried over between runs.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * The field that errors refer to and that generation overwrites.
	 */
	private String campoCorrespondente = "VL_RETENCAO_ST";

	/**
	 * Clears the list, then searches in VALIDAR mode; a persistence exception reaches the caller
	 * unchanged.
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
	 * Leaves _inconsistencias untouched, since GERAR mode never uses it.
	 */
	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**
	 * VALIDAR mode appends to _inconsistencias, so that mode must run after validarRegistro has
	 * created the list.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		// The parameter value is the SQL text that getCodMunConsiderando0175 fetches from the DAO,
		// placed next to the tolerance comparator symbol.
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
					_inconsistencias.add(getInconsistencia(registro));					
				} else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The record is fetched again by id, so the update is applied to the stored
					// record rather than to the query row.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, this.campoCorrespondente, getValorEsperado(registro));
				}
			}
			// The iterator is closed only after every row is handled, including any updates made
			// in GERAR mode.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

	} 

	/**
	 * Converts the decimal dot to a comma, so "87.50" in column 0 becomes "87,50" in both the
	 * error and the written field.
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
	 * The only hook that sets this rule apart from the other E210 retention rules.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_RETENCAO_ST_E210_A18E1V1.toString();
	}
	
	/**
	 * Asks the DAO for the SQL of COD_MUN_CONSIDERANDO_0175_A7E2V1 with an empty parameter list,
	 * and returns it as the parameter value.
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
