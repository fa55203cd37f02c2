/*
 * Adds a second gate in front of the inherited chain: a record that has at least one I157 record
 * whose ID_PAI equals its id is skipped. super.validarRegistro is the version in 4001V1, which
 * checks isMoedaFuncional again before the zero-sum check. The warning is then built by 7001V1
 * without a field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Não verifica registros que possuem filhos I157.
 */
public class RegraCamposSaldosPeriodicosDiferenteZero8001V7 extends RegraCamposSaldosPeriodicosDiferenteZero7001V1 {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// && short-circuits, so the I157 count query runs only when the bookkeeping is not in
			// functional currency.
			if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) 
					&& !existemFilhosI157(registro))
				inconsistencias.addAll(super.validarRegistro(registro));
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}
	
	/**
	 * Counts I157 rows through the DAO using one filter: ID_PAI equal to this record's id written
	 * as a string.
	 */
	private boolean existemFilhosI157(Registro reg) {
		List<FiltroCampoValorComparador> lista = new ArrayList<FiltroCampoValorComparador>();
		lista.add(new FiltroCampoValorComparador("ID_PAI", reg.getId().toString(), EnumComparadores.IGUAL));
		long qtd = persistencia.getRegistroDAO().selecionarQuantidade(
				descritor.getMetadadosRegistro("I157"), lista);
		// Any count of one or more skips the check. For example, a record with two I157 children
		// is never warned.
		return qtd > 0;
	}

}
