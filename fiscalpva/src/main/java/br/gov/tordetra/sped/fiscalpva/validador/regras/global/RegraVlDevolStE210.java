/*
 * Finds records whose VL_DEVOL_ST disagrees with the value computed by a query and either reports
 * or corrects them, with two hooks for subclasses. getQuery picks the query, and
 * getCodMunConsiderando0175 supplies a second named parameter, COD_MUN_CONSIDERANDO_0175,
 * alongside the tolerance. validarRegistro resets _inconsistencias and collects one inconsistency
 * per returned row. gerarRegistro instead writes each row's expected value into the stored record.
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

public class RegraVlDevolStE210 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	private List<Inconsistencia> _inconsistencias;
	private String campoCorrespondente = "VL_DEVOL_ST";

	/**
	 * Subclasses override this to use their own query; the parameters passed with it stay the
	 * same.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_DEVOL_ST_E210.toString();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		// Reset on each validation so results from an earlier run are not carried over.
		_inconsistencias = new ArrayList<Inconsistencia>();

		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

		return _inconsistencias;
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosSemReferencia;

		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		// Passed on every run; whatever the hook returns reaches the query under this name.
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", getCodMunConsiderando0175()));

		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registrosSemReferencia) {

				// Enum constants are singletons, so == gives the same result as the equals used by
				// the deductions rules.
				if (gerarValidar == EnumGerarValidar.VALIDAR)
					_inconsistencias.add(getInconsistencia(registro));

				else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The query row carries the expected value in column 0; the stored record is
					// reloaded by id so the field is written there.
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
	 * Base hook; the subclasses that override it return SQL text fetched through
	 * registroDAO.getSql, which then goes to the query as a parameter.
	 */
	protected String getCodMunConsiderando0175() {
		return "";
	}

	/**
	 * Example: column 0 holding "80.5" gives "80,5", the comma-decimal form used both in the
	 * message and in the written field.
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_DEVOL_ST_E210.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
}
