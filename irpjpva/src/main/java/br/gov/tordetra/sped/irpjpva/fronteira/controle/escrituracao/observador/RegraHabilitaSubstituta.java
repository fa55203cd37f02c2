/*
 * Enables the observing fields only while the watched field holds exactly "4", and disables them
 * for every other value. The whole observer list and its metadata are passed to
 * UtilObservador.habilitarCampos in one call.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class RegraHabilitaSubstituta extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		boolean habilitar = false;
		if(novoValorCampo.equals("4")) {
			habilitar = true;
		}
		
		// Unlike the sibling rules, no per-index loop is used here; the helper receives the
		// record, flag, metadata and component list together.
		UtilObservador.habilitarCampos(registro, habilitar, metadadosObservador, camposObservadores);
	}
	
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) { }

}
