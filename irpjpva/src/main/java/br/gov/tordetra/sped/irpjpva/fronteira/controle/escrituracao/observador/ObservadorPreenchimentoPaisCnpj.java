/*
 * Keeps a dependent CNPJ field in step with the observed country field: on a real change of value,
 * the first registered observer field is enabled for the value "105" and is otherwise cleared and
 * disabled.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorPreenchimentoPaisCnpj extends ObservadorCampoAbstrato{
	
	/**
	 * Returns early when the new value equals the old one, so a repeated notification does not
	 * wipe the CNPJ field; a null old value always goes on to the update.
	 */
	public synchronized void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		if (antigoValorCampo  != null) {
			if (novoValorCampo.equals(antigoValorCampo) ) {
				return;
			}
		}
		String valorCampoObservadoPais = novoValorCampo;
		// The CNPJ editor is expected to be the first entry registered in camposObservadores.
		JEditCampo editCnpj = (JEditCampo) camposObservadores.get(0);
			// For "105" the CNPJ field is re-enabled and its content is left as it is.
			if (!"105".equals(valorCampoObservadoPais)) {
				editCnpj.getInformacao().setConteudo("");
				UtilObservador.habilitaCampo(editCnpj, false);
			} else {
				UtilObservador.habilitaCampo(editCnpj, true);
			}
	}

	/**
	 * The overload without a component does nothing; only the JEditCampo variant reacts.
	 */
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}
}
