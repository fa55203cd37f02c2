/*
 * Moeda funcional variant of the debit/credit rule. It runs the inherited validation only when the
 * company uses moeda funcional and the subclass accepts the register metadata. It points the
 * inherited hooks at the _MF fields, the _AUX message ids and the "R|G" form expression.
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

public abstract class RegraValidacaoValorDebCredMFAbstrata extends RegraValidacaoValorDebCredAbstrata  {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		// Stays empty when either check fails or throws; ExcecaoRegistroCorrompido and
		// ExcecaoAcessoPersistencia are logged, not rethrown.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		/** Valida o Deb e Cred dos registros 155 e 250 com a versão MF (Moeda Funcional), apenas se a empresa tem apuração da MF e se o registro possui a versão MF */	
		try {
			// Short-circuit: isRegistroValido is not called when moeda funcional is off.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) && isRegistroValido(metadadosRegistro)) {
				inconsistencias = super.validarRegistro(metadadosRegistro);
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}
	
	/**
	 * Second gate; the shown subclasses answer with UtilRegistro checks for I155 or I250 moeda
	 * funcional fields.
	 */
	protected abstract boolean isRegistroValido(MetadadosRegistro metadadosRegistro);
	

	@Override
	protected String obterExpressaoIndEscValidar() {
		return "R|G";
	}
	
	@Override
	protected String obterNomeCampoValorCred() {
		return "VL_CRED_MF";
	}
	
	@Override
	protected String obterNomeCampoValorDeb() {
		return "VL_DEB_MF";
	}
	
	@Override
	protected String obterNomeCampoIndDC() {
		return "IND_DC_MF";
	}
	
	@Override
	protected String obterNomeCampoValorDC() {
		return "VL_DC_MF";
	}

	@Override
	protected String obterMsgValidacaoValorCred() {
		// Message ids are passed as the enum constant names.
		return MensagensValidador.MSG_VALIDACAO_VALOR_CRED_AUX.name();
	}

	@Override
	protected String obterMsgValidacaoValorDeb() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_DEB_AUX.name();
	}
	
}
