/*
 * Finds records whose VL_DEDUCOES_FCP does not match the value computed by the
 * REGRA_VL_DEDUCOES_FCP query. validarRegistro turns each returned row into an inconsistency,
 * while gerarRegistro writes the computed value into the stored field. Both go through
 * pesquisarInconsistencias, which issues the query once with the TOLERANCIA parameter. Collected
 * results live in the _inconsistencias field, reset at the start of each validation.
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

public class RegraVlDeducoesFcp extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Only VALIDAR mode adds to this list; it remains null until the first validation, and
	 * generation never reads it.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * The field reported in each message and rewritten during generation; getInconsistencia looks
	 * it up by this name on the query row, so the query must return it.
	 */
	private String campoCorrespondente = "VL_DEDUCOES_FCP";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		// A new list per call keeps results from an earlier run out of this one.
		_inconsistencias = new ArrayList<Inconsistencia>();

		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

		return _inconsistencias;
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosSemReferencia;

		// The tolerance comparator's symbol is handed to the query as TOLERANCIA, so rows within
		// tolerance are filtered out before they reach this loop.
		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));

		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registrosSemReferencia) {

				if (gerarValidar.equals(EnumGerarValidar.VALIDAR))
					_inconsistencias.add(getInconsistencia(registro));

				else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The query row only carries the id and computed value, so the stored record
					// is fetched by id before its field is updated.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, getValorEsperado(registro));
				}
			}

			// Not reached when the query or an update throws.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

	}

	/**
	 * Reads column 0 and replaces every '.' with ','; for example "42.10" yields "42,10", the form
	 * used both in the message and in the written field.
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_DEDUCOES_FCP.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	protected String getQuery() {
		return EnumQueries.REGRA_VL_DEDUCOES_FCP.toString();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
