/*
 * Runs the same functional-currency-gated debit/credit comparison as RegraValidacaoDebDifCredAux,
 * but against the VL_DEB_MF and VL_CRED_MF columns. It keeps that class's G|R|B form filter and
 * its AUX message key.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * @see RegraValidacaoDebDifCredAux
 */
public class RegraValidacaoDebDifCredMF extends RegraValidacaoDebDifCred {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// valida apenas quando a escrituração usa moeda funcional
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// A failed lookup is logged and leaves the empty list as the result, so the parent's
			// session read and query are skipped.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				inconsistencias = super.validarRegistro(metadadosRegistro);
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}
	
	@Override
	protected String getIdCampoValorCred() {
		return "VL_CRED_MF";
	}
	@Override
	protected String getIdCampoValorDeb() {
		return "VL_DEB_MF";
	}
	@Override
	protected String getMensagemValidacao() {
		// Reports with the same message key as the auxiliary-column rule.
		return MensagensValidador.MSG_VALIDACAO_DEB_DIF_CRED_AUX.name();
	}
	@Override
	protected String indEscValidar() {
		// Form S is excluded, unlike the parent's G|R|B|S.
		return "G|R|B";
	}
}
