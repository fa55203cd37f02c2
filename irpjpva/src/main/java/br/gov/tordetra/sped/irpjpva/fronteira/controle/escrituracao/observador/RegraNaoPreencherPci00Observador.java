/*
 * Enables or disables every observing field according to RegraNaoPreencherPci00.isNaoPreencher
 * applied to the watched field's new value. Only the value-only notification is used; the overload
 * carrying the component is empty.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherPci00;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Habilita ou desabilita (limpando) os campos observadores conforme
 * {@link RegraNaoPreencherPci00}.
 * 
 */
public class RegraNaoPreencherPci00Observador extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Negated because the validator answers "must not be filled", while the helper expects
		// "enable".
		boolean habilitar = !RegraNaoPreencherPci00.isNaoPreencher(novoValorCampo);

		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			// Component and metadata share index i, so both lists must be registered in the same
			// order. No observers means no work.
			MetadadosEdicaoCampo metadadosEdicaoCampo = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

}
