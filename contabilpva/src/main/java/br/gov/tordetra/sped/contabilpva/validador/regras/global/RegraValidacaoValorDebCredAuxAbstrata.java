/*
 * Restricts the debit/credit check to the auxiliary fields. It runs the parent's check only when
 * UtilRegistro.isMoedaFuncional holds and the record's metadata has auxiliary fields for both I155
 * and I250. The overrides drop form code S, switch every column name to its _AUX form and switch
 * both message ids to the _AUX messages. Subclasses still supply getRegra.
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

public abstract class RegraValidacaoValorDebCredAuxAbstrata extends RegraValidacaoValorDebCredAbstrata {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// The && short-circuits, so the metadata checks run only when isMoedaFuncional is
			// true; in every other case the empty list is returned.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) && isRegistroValido(metadadosRegistro)) {
				inconsistencias = super.validarRegistro(metadadosRegistro);
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	private boolean isRegistroValido(MetadadosRegistro metadadosRegistro) {
		return UtilRegistro.isI155ComCamposAuxiliares(metadadosRegistro) && UtilRegistro.isI250ComCamposAuxiliares(metadadosRegistro);
	}

	/**
	 * Narrows the parent's "R|G|S" to R or G only.
	 */
	@Override
	protected String obterExpressaoIndEscValidar() {
		return "R|G";
	}

	@Override
	protected String obterNomeCampoValorCred() {
		return "VL_CRED_AUX";
	}

	@Override
	protected String obterNomeCampoValorDeb() {
		return "VL_DEB_AUX";
	}

	@Override
	protected String obterNomeCampoIndDC() {
		return "IND_DC_AUX";
	}

	@Override
	protected String obterNomeCampoValorDC() {
		return "VL_DC_AUX";
	}

	@Override
	protected String obterMsgValidacaoValorCred() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_CRED_AUX.name();
	}

	@Override
	protected String obterMsgValidacaoValorDeb() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_DEB_AUX.name();
	}	
}
