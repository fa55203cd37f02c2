/*
 * When the observed field changes, passes an enable flag for the first dependent field to
 * UtilObservador.habilitaCampoELimpa. The flag is true only for the exact new value "S"; lowercase
 * "s", "N" or an empty string pass false.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * REGRA CAMPO -104
 * 47 - 5.3.2 - E500A
 * 5.3.2 - Se o campo '-1.IND_RESTITUICAO' = S, 
 * então os campos: 
 * 		DIA_ANO_AFETADO / 
 * 		TRIMESTRE_AFETADO / 
 * 		COD_TRIBUTO_AFETADO / 
 * 		COD_CONTA_REFERENCIAL / 
 * 		PERCENTUAL_RESTITUICAO / 
 * 		DESC_OUTROS_COMP devem ficar habilitados para digitação
 */
public class RegraHabilitaDescOutros extends ObservadorCampoAbstrato {

	/**
	 * Left empty, so the notification that carries a widget does nothing here and all behaviour
	 * lives in the four-argument overload below.
	 */
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo,
			String novoValorCampo, String antigoValorCampo, Registro registro) {
		
	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
		
		// The widget and metadata are both taken at index 0, so camposObservadores and
		// metadadosObservador must each hold at least one entry, in matching order.
		JEditCampo editCampo = (JEditCampo) camposObservadores.get(0);
		MetadadosEdicaoCampo mec = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, 0);
		
		// A null new value would throw NullPointerException because equals is called on it.
		if (novoValorCampo.equals("S")) {
			UtilObservador.habilitaCampoELimpa(editCampo, mec, true);
		} else {
			UtilObservador.habilitaCampoELimpa(editCampo, mec, false);
		}
	}
}
