/*
 * Switches a single observing field on or off from the watched field's value, using only the
 * notification without the screen component. Entry 0 of the observer list and entry 0 of the
 * metadata are read together and handed to UtilObservador.habilitaCampoELimpa.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Desabilita e limpa o campo observador quando o valor informado for "N";
 * caso contrário, habilita-o.
 * 
 */
public class RegraHabilitaNumRec extends ObservadorCampoAbstrato {

	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Nao está implementado para este observador deste modo.
	}

	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		String retificadora = novoValorCampo;

		// The component and its edit metadata must come from the same index, here 0, so the state
		// change applies to the matching field.
		JEditCampo editIndModalidade = (JEditCampo) camposObservadores.get(0);

		MetadadosEdicaoCampo mecIndModalidade = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, 0);

		// The comparison is exact and case-sensitive: only "N" disables, while "n", "S" or an
		// empty string all enable the field.
		if(retificadora.equals("N")) {
			UtilObservador.habilitaCampoELimpa(editIndModalidade, mecIndModalidade, false);
					
		}else{
			UtilObservador.habilitaCampoELimpa(editIndModalidade, mecIndModalidade, true);
		}
	}

}
