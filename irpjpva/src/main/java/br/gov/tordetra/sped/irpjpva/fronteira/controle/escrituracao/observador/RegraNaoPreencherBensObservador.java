/*
 * Keeps the observing fields in step with RegraNaoPreencherBens: the new value is checked once,
 * and the negated result is applied to each observer through UtilObservador.habilitaCampoELimpa.
 * The component-carrying notification does nothing for this rule.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherBens;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Habilita ou desabilita (limpando) os campos observadores conforme
 * {@link RegraNaoPreencherBens}.
 */
public class RegraNaoPreencherBensObservador extends ObservadorCampoAbstrato {
	
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// The flag is computed once per change, not per field, so all observers always end up in
		// the same state.
		boolean habilitar = ! RegraNaoPreencherBens.isNaoPreencher(novoValorCampo);
		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			// Metadata is looked up by the same index as the component. For example, with two
			// observers, component 0 uses metadata 0 and component 1 uses metadata 1.
			MetadadosEdicaoCampo metadadosEdicaoCampo =	UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}
	
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}
	
}
