/*
 * Runs the inherited DMPL opening-balance check from RegraValidaDmplComSaldoInicial2001V4 only
 * when the bookkeeping is not kept in functional currency. In every other case it returns an empty
 * list. A corrupted-record or persistence error raised while deciding is logged, and whatever was
 * gathered is returned.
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

public class RegraValidaDmplComSaldoInicial5001V1 extends RegraValidaDmplComSaldoInicial2001V4 {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {

			// The inherited rule's results are added only when isMoedaFuncional is false.
			// RegraValidaDmplComSaldoInicialMF runs only when that flag is true, so the two
			// classes split the cases between them.
			if (! UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) ) {
				inconsistencias.addAll(super.validarRegistro(metadadosRegistro));
			}
		}
		catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e ) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

}
