/*
 * Switches every observed field on or off together, based on the result of
 * RegraDescImpNaoPreencher.isNaoPreencher for the changed field's new value.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraDescImpNaoPreencher;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class RegraDescImpNaoPreencherObservador extends ObservadorCampoAbstrato {
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
		// The flag is the negation of that result: when isNaoPreencher returns true, every
		// dependent field receives false, and when it returns false, every field receives true.
		boolean habilitar = !RegraDescImpNaoPreencher.isNaoPreencher(novoValorCampo);
		// Widget i is paired with metadata i, so metadadosObservador must cover every index of
		// camposObservadores in the same order. An empty list leaves nothing changed.
		for (int i = 0; i < camposObservadores.size(); i++) {
        	JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
        	MetadadosEdicaoCampo metadadosEdicaoCampo = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo,
			String novoValorCampo, String antigoValorCampo, Registro registro) {
		
	}

}
