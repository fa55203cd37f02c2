/*
 * Checks or rewrites the VL_RESSARC_ST field against a value that a query computes. Both paths
 * share pesquisarInconsistencias. In VALIDAR mode, each returned row becomes an error carrying the
 * expected value. In GERAR mode, the same rows drive an update that writes that value into the
 * stored record. Subclasses swap the query through getQuery and the municipality parameter through
 * getCodMunConsiderando0175.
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

public class RegraRessarcStE210 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * This list is reset only by validarRegistro, so the VALIDAR path must run after that reset.
	 * The GERAR path never touches it.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * Names the field in two places: the error points at it, and GERAR mode overwrites it.
	 */
	private String campoCorrespondente = "VL_RESSARC_ST";

	/**
	 * Query key hook. The base returns the REGRA_RESSARC_ST_E210 query, and subclasses override it
	 * per layout version.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_RESSARC_ST_E210.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		_inconsistencias = new ArrayList<Inconsistencia>();

		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// validarRegistro has no throws clause, so this exception type must be unchecked. It
			// propagates to the caller instead of being printed.
			throw e;
		}

		return _inconsistencias;
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
		
		List<ParametroCampoValor> parametros;

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros = new ArrayList<ParametroCampoValor>();
		// The query receives the TOLERANCIA comparator symbol from EnumComparadoresSql as a named
		// parameter.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		// The base hook yields an empty string. Subclasses supply a SQL fragment obtained through
		// getSql.
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", this.getCodMunConsiderando0175()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, this.getQuery(), parametros);
			for (Registro registro: registrosSemReferencia) {
				if(gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The row is reloaded by id before updating. The field is therefore changed on
					// the stored record, not on the query result row.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, getValorEsperado(registro));				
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

	private String getValorEsperado(Registro registro) {
		// The expected value is the query's first column, with every '.' turned into ','. For
		// example, "150.75" becomes "150,75".
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_RESSARC_ST_E210.name();
		// The error is located on the field looked up by name, VL_RESSARC_ST, not by position.
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

	/**
	 * Generation entry point. It reuses the same query and writes expected values instead of
	 * collecting errors.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
}
