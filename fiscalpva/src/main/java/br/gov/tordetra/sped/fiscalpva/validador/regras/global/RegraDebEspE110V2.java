/*
 * Finds the records that the REGRA_DEB_ESP_E110_V2 query returns and either reports them or
 * corrects their DEB_ESP field. validarRegistro and gerarRegistro both call
 * pesquisarInconsistencias, which runs getQuery with a TOLERANCIA parameter and walks the returned
 * rows. In VALIDAR mode each row becomes an error added to the shared _inconsistencias list. In
 * GERAR mode the stored record with that row's id has the expected value written into its field.
 * The expected value is the row's first field with dots turned into commas, and getQuery and
 * getMsg are the hooks the subclasses override.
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

public class RegraDebEspE110V2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros,IGeradorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Holds the results of the current validation run. pesquisarInconsistencias adds to it in
	 * VALIDAR mode, so validarRegistro must create it first; a direct VALIDAR call made before
	 * that would add to null.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * Name of the field that each error points to and that GERAR mode overwrites.
	 */
	protected String campoCorrespondente = "DEB_ESP";

	/**
	 * Starts a fresh list, so results from an earlier run are not carried over. Persistence errors
	 * are passed on to the caller.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		return _inconsistencias;
	}
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,  EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The comparison symbol for TOLERANCIA is bound by name into the query, whichever query
		// getQuery returns.
		parametros.add(new ParametroCampoValor("TOLERANCIA",br.gov.tordetra.sped.fiscalpva.validador.regras.global.EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
	
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				// Any mode other than VALIDAR or GERAR walks the rows without reporting or
				// changing anything.
				if(gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));
				}
				else if (gerarValidar == EnumGerarValidar.GERAR) {
					// Re-reads the stored record by the row's id and writes the expected value
					// into its campoCorrespondente field, so the update lands on that record and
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

	/**
	 * Takes the first field of the query row and replaces every '.' with ','; for example, 1234.56
	 * becomes 1234,56.
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}
	
	/**
	 * Builds an error with getMsg's message id that points at the row's campoCorrespondente field
	 * and carries the same converted value that GERAR mode would write.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMsg();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	protected String getMsg() {
		return MensagensValidador.MSG_DEB_ESP_E110.name();
	}

	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

	public String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_E110_V2.toString();
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
	throws ExcecaoAcessoPersistencia {
		
		// Runs the same search in GERAR mode. Nothing is added to _inconsistencias, so this works
		// even before any validarRegistro call.
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);

	}

}
