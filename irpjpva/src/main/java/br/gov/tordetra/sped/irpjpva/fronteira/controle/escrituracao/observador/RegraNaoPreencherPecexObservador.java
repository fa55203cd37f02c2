/*
 * Mirrors the RegraNaoPreencherPecex validation on screen: each change to the watched field yields
 * one enabled flag, applied to every observing field together with its metadata. The overload with
 * the edited component does nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherPecex;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Habilita ou desabilita (limpando) os campos observadores conforme
 * {@link RegraNaoPreencherPecex}.
 * 
 */
public class RegraNaoPreencherPecexObservador extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// For any value the validator marks as "do not fill", habilitar is false and every
		// observer is disabled. Any other value enables them all.
		boolean habilitar = !RegraNaoPreencherPecex.isNaoPreencher(novoValorCampo);

		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			// The metadata for observer i is fetched through the record at the same index, keeping
			// each field tied to its own edit settings.
			MetadadosEdicaoCampo metadadosEdicaoCampo = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

}
