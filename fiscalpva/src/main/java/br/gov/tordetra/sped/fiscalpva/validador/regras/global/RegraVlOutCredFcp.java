/*
 * Compares VL_OUT_CRED_FCP with the value produced by the REGRA_VL_OUT_CRED_FCP query. Validation
 * reports each returned row as an error, and generation writes the computed value into the stored
 * record instead. Both entry points go through pesquisarInconsistencias, which binds a TOLERANCIA
 * parameter, runs the query and branches on the mode for every row. The expected value comes from
 * the row's first column, with a comma as the decimal separator. validarRegistro refills the
 * instance error list on every call.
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
 * Verifica o campo VL_OUT_CRED_FCP; na geração, corrige o campo com o
 * valor esperado retornado pela consulta.
 * 
 */
public class RegraVlOutCredFcp extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Name of the field validated and, in generation mode, overwritten.
	 */
	private String campoCorrespondente;
	/**
	 * Filled by pesquisarInconsistencias and returned by validarRegistro. A new list is created on
	 * each validation, so earlier results do not leak into the next run.
	 */
	private List<Inconsistencia> _inconsistencias;

	public RegraVlOutCredFcp() {
		campoCorrespondente = "VL_OUT_CRED_FCP";
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// Rethrowing passes a persistence failure to the caller rather than returning the
			// errors found so far.
			throw e;
		}
		return _inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**
	 * Called directly in VALIDAR mode before any validation, the null list would throw.
	 * Persistence errors are passed on to the caller.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			// The query key comes from getQuery, which subclasses can override.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				// Only VALIDAR and GERAR trigger work. With any other mode the rows are iterated
				// but ignored.
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The update goes to a freshly selected copy of the stored record, looked up
					// by the query row's id, not to the query row.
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
		// Turns the first column's decimal point into a comma, so 10.5 is returned as 10,5. Every
		// dot in the text is replaced.
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_OUT_CRED_FCP.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The expected value shown in the error is the same comma-formatted text that generation
		// writes.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	/**
	 * Returns the query key used by pesquisarInconsistencias.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_OUT_CRED_FCP.toString();
	}

	/**
	 * Returns a new empty array, so the message gets no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
