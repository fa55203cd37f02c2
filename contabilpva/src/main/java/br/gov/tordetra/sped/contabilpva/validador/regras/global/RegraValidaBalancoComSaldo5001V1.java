/*
 * Applies the RegraValidaBalancoComSaldo2001V4 check only when UtilRegistro.isMoedaFuncional
 * returns false for the session, the persistence and the descriptor field. Otherwise it returns an
 * empty list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaBalancoComSaldo5001V1 extends RegraValidaBalancoComSaldo2001V4 {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro descritor) {
	    List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	    try {
			// this.descritor is the inherited field, while the parameter of the same name is what
			// gets passed to the parent search. A failure in this test goes to the shared handler
			// and yields an empty list.
			if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, this.descritor)) {
				inconsistencias.addAll(super.validarRegistro(descritor));
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	    return inconsistencias;
	}

}
