/*
 * Reuses the debit-differs-from-credit check for the VL_DEB_AUX and VL_CRED_AUX columns, with its
 * own message key. It runs only when UtilRegistro reports a functional-currency bookkeeping, and
 * only for forms G, R or B.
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
 * Variante de {@link RegraValidacaoDebDifCred} para os campos auxiliares de débito e crédito.
 */
public class RegraValidacaoDebDifCredAux extends RegraValidacaoDebDifCred {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// valida apenas quando a escrituração usa moeda funcional
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// If the functional-currency lookup throws, the exception is logged and the empty list
			// is returned. When the lookup returns false, the parent's query never runs.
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
		return "VL_CRED_AUX";
	}
	@Override
	protected String getIdCampoValorDeb() {
		return "VL_DEB_AUX";
	}
	@Override
	protected String getMensagemValidacao() {
		return MensagensValidador.MSG_VALIDACAO_DEB_DIF_CRED_AUX.name();
	}
	@Override
	protected String indEscValidar() {
		// S is left out, so form S yields no inconsistencies here even though the parent accepts
		// it.
		return "G|R|B";
	}
}
