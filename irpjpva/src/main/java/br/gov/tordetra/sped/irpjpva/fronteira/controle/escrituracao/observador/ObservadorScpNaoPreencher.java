package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador para os registros onde o campo {@link TipEcf} foi alterado. <br>
 * O mesmo desabilita o campo {@link codigoScp} caso {@link TipEcf} seja diferente de 2-SCP
 */
public class ObservadorScpNaoPreencher extends ObservadorCampoAbstrato {


	/**
	 * Runs on every notification, even when the value is unchanged. Only "2" enables the first
	 * observed field; null or any other value disables and clears it.
	 */
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		String valorTipEcf = novoValorCampo;

		JEditCampo editCodScp = (JEditCampo) camposObservadores.get(0);

		if("2".equals(valorTipEcf)) {
			UtilObservador.habilitaCampoELimpa(editCodScp, true);
		}
		else {
			UtilObservador.habilitaCampoELimpa(editCodScp, false);
		}

	}


	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

}
