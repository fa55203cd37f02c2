/*
 * Checks VL_TOT_AJ_DEBITOS after all records are read, using the named query
 * REGRA_VL_TOT_AJ_DEBITOS_E110. Every row the query returns is either reported or corrected,
 * depending on the mode. Reporting builds an error holding the row's first column, with a decimal
 * comma, as the expected value. Correcting writes that value into the stored record.
 * validarRegistro runs the search in VALIDAR mode and gerarRegistro in GERAR mode, and both share
 * pesquisarInconsistencias.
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

public class RegraValorTotalAjDebitosE110 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Only validation mode adds to this list. It is recreated at the start of each validarRegistro
	 * call, so validarRegistro must run before a VALIDAR search, or the list is still null.
	 */
	private List<Inconsistencia> _inconsistencias;
	private String campoCorrespondente = "VL_TOT_AJ_DEBITOS";

	/**
	 * Gera lista com as inconsistencias da regra
	 * 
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

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		IIteradorRegistro registrosSemReferencia;
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// The tolerance symbol is bound to the query's TOLERANCIA parameter. The rows returned are
		// exactly those handled below.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA
				.getSimboloComparador()));
		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, 
					EnumQueries.REGRA_VL_TOT_AJ_DEBITOS_E110.toString(), parametros);
			
			Registro registroIncorreto;
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					// One error per returned row, so a query with no rows yields an empty list.
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// Reloads the record by the row's id and overwrites VL_TOT_AJ_DEBITOS with the
					// expected value from the same row.
					registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, this.campoCorrespondente, getValorEsperado(registro));
				}
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	private String getValorEsperado(Registro registro) {
		// The expected value comes from column 0 of the row. Its decimal point becomes a comma, so
		// 50.25 is returned as 50,25.
		String valorEsperado = registro.getCampo(0).getValor();
		valorEsperado = valorEsperado.replace('.', ',');
		return valorEsperado;
	}

	/**
	 * Cria a inconsistencia
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_TOT_AJ_DEBITOS_E110.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, getValorEsperado(registro));
	}

	/**
	 * Informa quais os outros campos prenchidos para a msg da regra A N E X O
	 * para montar o corpo da mensagem do erro do campo.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		// No extra fields are supplied, so the message body relies only on the field and the
		// expected value.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
}
