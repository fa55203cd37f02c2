/*
 * Handles a single controlled field: a change to N empties and locks the field at position 0 of
 * camposObservadores, and any other value leaves it as it is.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorIndProcRfb extends ObservadorCampoAbstrato {
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Runs on the first notification, when there is no old value, or when the value actually
		// changes.
		if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
			JEditCampo jEditNumProcRfb = (JEditCampo) camposObservadores.get(0);
			if ("N".equals(novoValorCampo)) {
				jEditNumProcRfb.getInformacao().setConteudo("");
				UtilObservador.habilitaCampo(jEditNumProcRfb, false);
			}
		}
	}
}
