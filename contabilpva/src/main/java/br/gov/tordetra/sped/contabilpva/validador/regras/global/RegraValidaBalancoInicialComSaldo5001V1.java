/*
 * Runs the inherited opening-balance warning rule only when UtilRegistro.isMoedaFuncional reports
 * false; when it reports true, the result is an empty list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraValidaBalancoInicialComSaldo5001V1 extends RegraValidaBalancoInicialComSaldo2001V4 {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		try {
			// If the check itself throws a corrupted-record or persistence exception, the
			// superclass query never runs and the empty list is returned after logging.
			if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)){
				inconsistencias.addAll(super.validarRegistro(metadadosRegistro));
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}
}
