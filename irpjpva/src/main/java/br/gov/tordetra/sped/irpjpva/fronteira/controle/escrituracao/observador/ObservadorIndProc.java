/*
 * When the observed indicator changes to N, clears and locks the two fields it controls, taken
 * from camposObservadores at positions 0 and 1; other values leave them unchanged.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorIndProc extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// Also runs on the first notification, when there is no old value.
		if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
			JEditCampo jEditNumProcCart = (JEditCampo) camposObservadores.get(0);
			JEditCampo jEditNomeCart = (JEditCampo) camposObservadores.get(1);
			// A change away from N does not re-enable the two fields here.
			if ("N".equals(novoValorCampo)) {
				jEditNumProcCart.getInformacao().setConteudo("");
				jEditNomeCart.getInformacao().setConteudo("");
				UtilObservador.habilitaCampo(jEditNumProcCart, false);
				UtilObservador.habilitaCampo(jEditNomeCart, false);
			}
		}
	}

}
