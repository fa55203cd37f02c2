package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador para os registros onde o campo {@link TipEcf} foi alterado. <br>
 * O mesmo desabilita o campo observado caso {@link TipEcf} seja diferente de 1
 */
public class ObservadorScpNaoPreencherQtd extends ObservadorCampoAbstrato {


	/**
	 * Only "1" enables the first observed field. Null or any other value, including "2", disables
	 * and clears it.
	 */
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		String valorTipEcf = novoValorCampo;

		JEditCampo editCodScp = (JEditCampo) camposObservadores.get(0);

		if(!"1".equals(valorTipEcf)) {
			UtilObservador.habilitaCampoELimpa(editCodScp, false);
		}
		else {
			UtilObservador.habilitaCampoELimpa(editCodScp, true);
		}

	}


	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

}
