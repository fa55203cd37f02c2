/*
 * Records in the shared Registry whether the observed field went from one non-empty value to a
 * different non-empty one. The flag is reset to false on every notification first, so a first fill
 * or a clearing leaves it false; for example S to N sets true, while empty to S leaves false.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorIndPjHabEdicao extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		Registry.getInstance().set("IND_PJ_HAB_REG_0020_ALTERADO", Boolean.FALSE);

		if (antigoValorCampo == null || antigoValorCampo.isEmpty() || novoValorCampo.isEmpty()) {
			return;
		}

		if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
			Registry.getInstance().set("IND_PJ_HAB_REG_0020_ALTERADO", Boolean.TRUE);
		}

	}

}
