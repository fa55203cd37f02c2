/*
 * Turns the answer of RegraIndOperNaoPreencher.isNaoPreencher for the new value into one enabled
 * flag and applies it to every observing field. Only the value-only notification acts; the
 * overload with the edited component is empty.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraIndOperNaoPreencher;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Habilita ou desabilita (limpando) os campos observadores conforme
 * {@link RegraIndOperNaoPreencher}.
 */
public class RegraIndOperNaoPreencherObservador extends ObservadorCampoAbstrato {
	
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// A single flag serves all observers: when the validator says the value forbids filling,
		// every observing field is disabled.
		boolean habilitar = ! RegraIndOperNaoPreencher.isNaoPreencher(novoValorCampo);
		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			// Index i pairs each component with its own metadata entry, so camposObservadores and
			// metadadosObservador must list the fields in the same order. With an empty list the
			// loop does nothing.
			MetadadosEdicaoCampo metadadosEdicaoCampo =	UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}
	
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) { }

}
