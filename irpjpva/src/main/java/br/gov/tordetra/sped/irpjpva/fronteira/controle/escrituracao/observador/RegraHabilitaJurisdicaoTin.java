/*
 * Only the four-argument notification acts; the overload that receives the edited component is
 * empty. On each change, the watched field's new value decides whether the first observing field
 * is enabled, and UtilObservador.habilitaCampoELimpa applies that state together with the field's
 * edit metadata.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Habilita o campo observador quando o valor informado for diferente de
 * NOTIN.
 * 
 */
public class RegraHabilitaJurisdicaoTin extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

	}

	/**
	 * Only entry 0 of camposObservadores and the metadata at index 0 are used, so any further
	 * observers registered for this rule are never touched. The value is upper-cased first, so
	 * "notin" or "NoTin" also disable the field.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		JEditCampo editCampo = (JEditCampo) camposObservadores.get(0);
		MetadadosEdicaoCampo mec = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, 0);
		
		if(!novoValorCampo.toUpperCase().equals("NOTIN")) {
			UtilObservador.habilitaCampoELimpa(editCampo, mec, true);
		} else {
			UtilObservador.habilitaCampoELimpa(editCampo, mec, false);
		}
	}
}
