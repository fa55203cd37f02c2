/*
 * Enables the first dependent field only while the observed value, read back from the record, is
 * greater than zero, and disables it for zero or negative values. An empty new value returns early
 * and leaves the dependent field unchanged.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.math.BigDecimal;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorVlCompensatorio extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		if(novoValorCampo.equals("")) {
			return;
		}

		// The value is read from the record rather than from novoValorCampo, and a comma is turned
		// into a dot first, so "1234,56" parses as 1234.56.
		BigDecimal vlCompensatorio = new BigDecimal(registro.getCampo(nomeCampo).getValor().replace(',','.'));

		//Desabilita o campo TipAjCompensatorio se VlCompensatorio <= 0
		JEditCampo editTipAjCompensatorio = (JEditCampo) camposObservadores.get(0);
		MetadadosEdicaoCampo mecTipAjCompensatorio = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, 0);

		// compareTo ignores scale, so "0,00" counts as zero and disables the field.
		if(vlCompensatorio.compareTo(BigDecimal.ZERO) <= 0) {
			UtilObservador.habilitaCampoELimpa(editTipAjCompensatorio, mecTipAjCompensatorio, false);
		}
		else {
			UtilObservador.habilitaCampoELimpa(editTipAjCompensatorio, mecTipAjCompensatorio, true);
		}
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

	}
}
