/*
 * Enables every component in camposObservadores when COD_MOD is "66" and the changed field, found
 * by nomeCampo, is not empty. In any other case nothing changes, so this observer never disables
 * anything.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorHabilitacaoCamposDoce extends ObservadorCampoAbstrato {

	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		boolean habilitar = registro.getCampo("COD_MOD").getValor().equals("66");
		for (JEditCampo jEditCampo : camposObservadores) {
			// True only when the changed field has a value and COD_MOD is "66"; it does not depend
			// on jEditCampo, so the result is the same on every pass.
			boolean isCampoVazio = !Campo.verificaVazio(registro.getCampo(nomeCampo).getValor()) && habilitar;
			if (isCampoVazio) {
				UtilPpgdEdits.habilitar(jEditCampo, habilitar);
			}
		}

	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

}
