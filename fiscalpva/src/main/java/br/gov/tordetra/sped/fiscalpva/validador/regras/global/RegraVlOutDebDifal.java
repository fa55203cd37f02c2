/*
 * Validates VL_OUT_DEB_DIFAL against the value returned by the REGRA_VL_OUT_DEB_DIFAL query, or
 * corrects the stored field with that value during generation. validarRegistro and gerarRegistro
 * differ only in the mode they pass to pesquisarInconsistencias. That method runs the query with a
 * TOLERANCIA parameter and, for each row, either adds an error or rewrites the field on the record
 * reloaded by id. The expected value is the first column with its dot turned into a comma.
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

public class RegraVlOutDebDifal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field checked in validation and rewritten in generation.
	 */
	private String campoCorrespondente;
	/**
	 * Collects errors for validarRegistro and is replaced with a new list at the start of each
	 * validation.
	 */
	private List<Inconsistencia> _inconsistencias;

	public RegraVlOutDebDifal() {
		campoCorrespondente = "VL_OUT_DEB_DIFAL";
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// The failure is passed on unchanged, so no partial list is returned.
			throw e;
		}
		return _inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**
	 * If used in VALIDAR mode without validarRegistro first, the list is null. Persistence errors
	 * are rethrown.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			// The key comes from getQuery, so a subclass can override it to reuse this logic with
			// another query.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				// A mode that is neither VALIDAR nor GERAR skips both branches, and nothing is
				// done for any row.
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The field is changed on the stored record selected again by the row's id,
					// not on the query row.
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
		// Takes the first column as text and replaces each dot with a comma, so 0.75 becomes 0,75.
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_OUT_DEB_DIFAL.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The error reports the same comma-formatted value that generation would store.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	/**
	 * Returns the query key used by pesquisarInconsistencias.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_OUT_DEB_DIFAL.toString();
	}

	/**
	 * Returns a new empty array, so the message has no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
