/*
 * Reacts to a change of an indicator field by switching each field it controls: a value of N
 * disables and clears every one, and any other value enables and clears it.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorIndAjustes extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		String campo = novoValorCampo;
		int qtd = camposObservadores.size();
		for (int i = 0; i < qtd; i++) {

			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);

			// Edit metadata is fetched by the same index i as the widget, pairing each widget with
			// its metadata by position.
			MetadadosEdicaoCampo mecVlCompensatorio = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);

			if (campo.equals("N")) {
				UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, false);
			} else {
				UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, true);
			}
		}
	}

	/**
	 * The overload that receives the widget does nothing; all work happens in the one without it.
	 */
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

}
