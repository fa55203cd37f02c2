/*
 * Finds records whose VL_OUT_DEB_FCP disagrees with a value computed by a stored query, and either
 * reports them or overwrites the field. validarRegistro resets the shared inconsistency list and
 * runs pesquisarInconsistencias in VALIDAR mode, which adds one error per returned row.
 * gerarRegistro runs the same search in GERAR mode, which reloads each row's record by id and
 * writes the expected value into the field. Both paths use the query from getQuery and the
 * first-column value from getValorEsperado.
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

public class RegraVlOutDebFcp
	extends ValidadorAbstrato
	implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Filled only in VALIDAR mode; validarRegistro must create it before the search, since
	 * pesquisarInconsistencias adds to it without creating it.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	private String campoCorrespondente = "VL_OUT_DEB_FCP";
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// A fresh list per call keeps results of an earlier run out of this one.
		_inconsistencias = new ArrayList<Inconsistencia>();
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
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The TOLERANCIA placeholder in the query receives the comparator symbol defined in
		// EnumComparadoresSql.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The search row carries the computed value in column 0, so the stored record
					// is reloaded by id before atualizarCampo writes that value into
					// VL_OUT_DEB_FCP.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, getValorEsperado(registro));
				}
			}
			// The iterator is closed only after every row has been handled.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		
	}

	// O primeiro campo da pesquisa traz o valor calculado; usa vírgula como separador decimal.
	private String getValorEsperado(Registro registro) {
		// For example "10.50" becomes "10,50"; every dot in the string is replaced, not only the
		// last.
		return registro.getCampo(0).getValor().replace('.', ',');
	}
	
    public Inconsistencia getInconsistencia(Registro registro) {
	  String idMsg = MensagensValidador.MSG_VL_OUT_DEB_FCP.name();
	  Campo campo = registro.getCampo(campoCorrespondente);
	  // The error is attached to the record's own VL_OUT_DEB_FCP field and carries the expected
	  // value as the message argument.
	  return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,getValorEsperado(registro));
    }

	/**
	 * Protected, so a subclass can swap the query while keeping the parameters, the loop and the
	 * update step.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_OUT_DEB_FCP.toString();
	}

	public String[] getOutrosCamposMsg() {
		// An empty array means the message needs no fields beyond the one passed to getErro.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
