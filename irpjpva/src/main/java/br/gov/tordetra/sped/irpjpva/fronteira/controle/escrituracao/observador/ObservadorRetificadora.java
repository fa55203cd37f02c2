/*
 * Switches the first dependent field through UtilObservador.habilitaCampoELimpa. It passes false
 * when the observed field's new value is "N" and true for any other value.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRetificadora extends ObservadorCampoAbstrato {


	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// Runs when there was no previous value or the value changed; repeating the same value
		// leaves the dependent field alone.
		if(antigoValorCampo==null || !novoValorCampo.equals(antigoValorCampo)) {
			String valorTipoEsc = novoValorCampo;
			// Only index 0 of camposObservadores is touched; any other dependent fields are
			// ignored.
			JEditCampo editNumRec = (JEditCampo) camposObservadores.get(0);

			if("N".equals(valorTipoEsc)) {
				UtilObservador.habilitaCampoELimpa(editNumRec, false);
			}
			else {
				UtilObservador.habilitaCampoELimpa(editNumRec, true);
			}
		}
	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}

}
