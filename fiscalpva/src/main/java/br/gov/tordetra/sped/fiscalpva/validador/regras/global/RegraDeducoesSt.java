/*
 * Finds, via the REGRA_DEDUCOES_ST query, records whose VL_DEDUCOES_ST field disagrees with a
 * computed value, then either reports them or overwrites the field. validarRegistro and
 * gerarRegistro share pesquisarInconsistencias, selecting VALIDAR or GERAR. The query receives a
 * TOLERANCIA comparator symbol and a COD_MUN_CONSIDERANDO_0175 value from an overridable hook. The
 * expected value is column 0 of each row, with its decimal point made a comma.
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

public class RegraDeducoesSt extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {
	/**
	 * This list is filled only in VALIDAR mode and created only by validarRegistro, so that entry
	 * point must run before any VALIDAR-mode search.
	 */
	private List<Inconsistencia> _inconsistencias;

	/**
	 * This field is read both when flagging and when rewriting; it is protected, so subclasses can
	 * point the rule at another field.
	 */
	protected String campoCorrespondente = "VL_DEDUCOES_ST";

	/**
	 * Subclasses override this to run a different stored query with the same two parameters.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_DEDUCOES_ST.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		this._inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		return _inconsistencias;
	}
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		ParametroCampoValor parametroCampoValorTolerancia = new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador());
		parametros.add(parametroCampoValorTolerancia);

		// Bound to the result of getCodMunConsiderando0175, which in this class is the empty
		// string.
		ParametroCampoValor parametroCampoValorCodMunConsiderando0175 = new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175());
		parametros.add(parametroCampoValorCodMunConsiderando0175);
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					this._inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The stored record is fetched by the row's id, and its VL_DEDUCOES_ST field
					// is set to the row's column 0 value.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, this.campoCorrespondente, getValorEsperado(registro));
				}
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	protected String getCodMunConsiderando0175() {
		return "";
	}

	/**
	 * For a column 0 value of 3.25, this returns 3,25.
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DEDUCOES_ST.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}
	
	/**
	 * No extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
		return outrosCampos;
	}

	/**
	 * Runs the same search as validation, but in GERAR mode it writes corrected values instead of
	 * reporting them.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
}
