/*
 * On every notification, copies the observed alphanumeric field's text into the description box of
 * the first observer combo, whatever the old and new values are.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.observadores;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorIdentQualifCodAssin extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String idCampo, String vlAtual, String vlAntigo, Registro reg) {
	}

	@Override
	public void notificarAlteracao(JEditCampo jeditAlterado, String codigoCampoAlterado, String vlAtual, String vlAntigo, Registro reg) {
		// Both casts assume the configured field types; any other component type throws
		// ClassCastException here.
		JEditAlfaSwixml editIdentQualif = (JEditAlfaSwixml)campoObservado; 
		JEditColecaoTabularSwixml editCodAssin =  (JEditColecaoTabularSwixml)camposObservadores.get(0);
		editCodAssin.getTxtDescricao().setText(editIdentQualif.getInformacao().asString());
	}
}
