/*
 * Checks the VL_OUT_DEB_ST field of register E210 and can also overwrite it. It runs the
 * REGRA_VL_OUT_DEB_ST_E210 query and treats each row returned as a record to act on, with the
 * expected value in the row's first column. validarRegistro and gerarRegistro both hand off to
 * pesquisarInconsistencias with a mode. In VALIDAR mode each row becomes an error in the shared
 * _inconsistencias list; in GERAR mode the stored record's field is rewritten with the expected
 * value.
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

public class RegraValorOutDebitoSTE210 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Filled only in VALIDAR mode, and replaced with a new list on each validarRegistro call, so
	 * errors from an earlier run are not carried over.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * The field each error points at and the field that generation overwrites.
	 */
	private String campoCorrespondente = "VL_OUT_DEB_ST";

	/**
	 * Resets the list before searching, then returns what the search added; a persistence
	 * exception is passed on to the caller unchanged.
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

	/**
	 * The mode decides, row by row, whether to report or to rewrite. VALIDAR mode appends to
	 * _inconsistencias, so it has to be reached through validarRegistro, which creates that list
	 * first.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		// The tolerance comparator symbol reaches the query as the parameter named TOLERANCIA.
		parametros.add(new ParametroCampoValor("TOLERANCIA",
					EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VL_OUT_DEB_ST_E210.toString(), parametros);
			
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));					
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// Reloads the stored record by the row's id, so the update is applied to the
					// persisted record and not to the query row.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, this.campoCorrespondente, getValorEsperado(registro));
				}
			}
			// Closed only after every row is handled; in GERAR mode the updates run while the
			// iterator is still open.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

	} 

	/**
	 * Dots become commas, so a first column of "152.30" is reported and written as "152,30".
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}


	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_OUT_DEB_ST_E210.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, getValorEsperado(registro));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The message names no fields beyond the one in the error.
		String[] outrosCampos = {};
		return outrosCampos;
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		// Does not reset _inconsistencias, because GERAR mode never reads or writes that list.
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
		
	}

}
