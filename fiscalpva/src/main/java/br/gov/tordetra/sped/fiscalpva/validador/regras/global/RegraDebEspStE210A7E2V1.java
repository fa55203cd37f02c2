/*
 * Finds, through a stored query over persisted records, those whose DEB_ESP_ST field disagrees
 * with a value the query computes, then either reports each one or overwrites the field.
 * validarRegistro and gerarRegistro both delegate to pesquisarInconsistencias, passing VALIDAR or
 * GERAR. The query gets a TOLERANCIA comparator symbol and an SQL fragment for
 * COD_MUN_CONSIDERANDO_0175. The expected value is column 0 of each row, with its decimal point
 * turned into a comma. getQuery, getCodMunConsiderando0175 and getMsg are protected hooks that
 * subclasses can replace.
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

public class RegraDebEspStE210A7E2V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Only validarRegistro creates this list, so a VALIDAR-mode search must go through that method
	 * or the list is null.
	 */
	private List<Inconsistencia> _inconsistencias;
	private String campoCorrespondente = "DEB_ESP_ST";
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// The list is reset on each call so errors from an earlier run are not returned again.
		this._inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		return _inconsistencias;
	}
	
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		ParametroCampoValor parametroCampoValorTolerancia = new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador());
		parametros.add(parametroCampoValorTolerancia);

		// This parameter is itself SQL text fetched by getCodMunConsiderando0175, so subclasses
		// can change how the municipality code is resolved.
		ParametroCampoValor parametroCampoValorCodMunConsiderando0175 = new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175());
		parametros.add(parametroCampoValorCodMunConsiderando0175);
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					this._inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The stored record is fetched again by the row's id before its DEB_ESP_ST
					// field is set to the row's column 0 value.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, this.campoCorrespondente, getValorEsperado(registro));
				}
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	/**
	 * For example, a column 0 value of 150.75 yields 150,75.
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
		return outrosCampos;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_ST_E210_A7E2V1.toString();
	}

	/**
	 * Asks the DAO for the SQL text of the A7E2V1 municipality-code query, built with an empty
	 * parameter list.
	 */
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<ParametroCampoValor>());
	}
	
	/**
	 * The error points at the record's DEB_ESP_ST field and carries the comma-formatted expected
	 * value.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMsg();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}
	
	protected String getMsg() {
		return MensagensValidador.MSG_DEB_ESP_ST_E210_A6E1V1.name();
	}
}
