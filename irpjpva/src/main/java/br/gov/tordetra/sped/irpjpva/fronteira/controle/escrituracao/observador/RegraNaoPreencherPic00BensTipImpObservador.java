/*
 * Reacts to changes of TIP_IMP by reading TIP_MET from the same panel and asking
 * RegraNaoPreencherPic00Bens whether the pair forbids filling. The negated answer is applied to
 * each observing field. Only the component-carrying notification acts, since the panel is found
 * from the edited component.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherPic00Bens;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observa o campo TIP_IMP e, junto com o valor de TIP_MET da tela, habilita
 * ou desabilita (limpando) os campos observadores conforme
 * {@link RegraNaoPreencherPic00Bens}.
 * 
 */
public class RegraNaoPreencherPic00BensTipImpObservador extends ObservadorCampoAbstrato {

	/**
	 * Does nothing, because the panel lookup needs the component that only the other overload
	 * receives.
	 */
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Não usa
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// The companion value comes from the screen, so a TIP_MET typed but not otherwise
		// processed still counts in this check.
		JEditCampo jEditCampoTipMet = UtilObservador.obterPainel(campo).obterCampoDaTela("TIP_MET");
		String tipMet = jEditCampoTipMet.getInformacao().getConteudoFormatado();

		// TIP_MET is passed first and TIP_IMP second, the order the TIP_MET observer also uses, so
		// both observers evaluate the same pair.
		boolean habilitar = !RegraNaoPreencherPic00Bens.isNaoPreencher(tipMet, novoValorCampo);

		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			// Each observer uses the metadata at its own index, and all of them get the same flag.
			MetadadosEdicaoCampo metadadosEdicaoCampo = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}

}
