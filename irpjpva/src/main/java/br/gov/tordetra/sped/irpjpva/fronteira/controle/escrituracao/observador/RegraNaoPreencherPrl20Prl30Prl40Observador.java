/*
 * Applies RegraNaoPreencherPrl20Prl30Prl40 on screen: the watched field's new value gives one
 * flag, negated from "must not be filled", and that flag is applied to each observing field with
 * its metadata. The overload with the edited component does nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherPrl20Prl30Prl40;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Habilita ou desabilita (limpando) os campos observadores conforme
 * {@link RegraNaoPreencherPrl20Prl30Prl40}.
 */
public class RegraNaoPreencherPrl20Prl30Prl40Observador extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// One flag for all observers. If the validator says not to fill, every observing field is
		// disabled; otherwise every one is enabled.
		boolean habilitar = !RegraNaoPreencherPrl20Prl30Prl40.isNaoPreencher(novoValorCampo);

		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			// Component and metadata are fetched by the same index i, so both lists must be
			// configured in the same order.
			MetadadosEdicaoCampo metadadosEdicaoCampo = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

}
