/*
 * Reports an error on the VL_RETENCAO_ST field of register E210 for each row that a query returns,
 * using the row's first column as the expected value. It never changes records. The query name and
 * the COD_MUN_CONSIDERANDO_0175 parameter come from the protected hooks getQuery and
 * getCodMunConsiderando0175. The year- and layout-specific subclasses override those hooks and
 * keep validarRegistro as it is.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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

public class RegraValorRetencaoSTE210 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	private String campoCorrespondente = "VL_RETENCAO_ST";

	/**
	 * Subclasses override this to choose their own query; parameter building and the error loop
	 * stay shared.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_RETENCAO_ST_E210.toString();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// A fresh local list is built on each call, so this class keeps no state between runs.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();


		// The query receives two parameters: the tolerance comparator symbol and whatever
		// getCodMunConsiderando0175 returns.
		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));
		try {			
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and not rethrown, so the method returns the errors
			// collected before the failure.
			e.printStackTrace();
		}

		return inconsistencias;

	}

	/**
	 * Retorna o código do município considerando o código do registro 0175
	 */
	protected String getCodMunConsiderando0175() {
		// The 2011 subclasses replace this constant with SQL text that they get from the DAO.
		return "";
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_RETENCAO_ST_E210.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The expected value from column 0 is passed exactly as read, without the dot-to-comma
		// change that the generating variants apply.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The message names no fields beyond the one in the error.
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
