/*
 * Observer that reacts to a change in the watched field, or to its first value, by reading the
 * record's TIP_ECD field and toggling the second observer edit. "2" enables the edit and turns
 * validation on. Any other non-empty type disables it, turns validation off and clears its
 * content. A blank TIP_ECD leaves the edit untouched.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.observadores;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorCodScp0035 extends ObservadorCampoAbstrato {

	public void notificarAlteracao(final String nomeCampo, final String novoValorCampo,
			final String antigoValorCampo, final Registro registro) {
	}

	public void notificarAlteracao(final JEditCampo campo, final String nomeCampo, final String novoValorCampo,
			final String antigoValorCampo, final Registro registro) {
		if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
			String tipECD = registro.getCampo("TIP_ECD").getValor();
			if  (Campo.verificaVazio(tipECD))
				return;
			// Index 1 is used, so the toggled edit is the second observer, not the first.
			JEditCampo campoSCP = (JEditCampo)camposObservadores.get(1);
			if ("2".equals(tipECD)) {
				UtilPpgdEdits.habilitar(campoSCP, true);
				campoSCP.setValidar(true);
			} else {
				UtilPpgdEdits.habilitar(campoSCP, false);
				campoSCP.setValidar(false);
				campoSCP.getInformacao().clear();
			}
		}
	}

}
