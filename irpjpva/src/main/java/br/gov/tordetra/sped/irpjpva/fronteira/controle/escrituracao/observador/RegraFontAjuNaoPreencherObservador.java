/*
 * When the user navigates to another record, asks RegraFontAjuNaoPreencher.isNaoPreencher about
 * the new record using the injected session. The FONT_AJU screen field is then enabled when that
 * answer is false and disabled when it is true.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraFontAjuNaoPreencher;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class RegraFontAjuNaoPreencherObservador extends ObservadorRegistroAbstrato {

	/**
	 * Filled in by Guice injection. It must be set before any navigation event, since the check
	 * below receives it.
	 */
	@Inject
	protected SessaoVep sessao;
	
	/**
	 * Notificacao de alteracao ao navegar entre os registros
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel,
			Registro registroNovo, Registro registroAntigo) {
		
		boolean habilitar = !RegraFontAjuNaoPreencher.isNaoPreencher(registroNovo, sessao);
		
		// The widget is looked up by name on the panel at each navigation, not taken from an
		// observed-field list.
		JEditCampo jEditCampo = painel.obterCampoDaTela("FONT_AJU");
		UtilObservador.habilitaCampoELimpa(jEditCampo, habilitar);
	}

}
