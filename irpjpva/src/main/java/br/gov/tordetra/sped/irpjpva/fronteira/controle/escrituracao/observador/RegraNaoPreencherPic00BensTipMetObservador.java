/*
 * Reacts to changes of TIP_MET by reading TIP_IMP from the same panel and evaluating
 * RegraNaoPreencherPic00Bens on the pair. The negated result sets the state of every observing
 * field. Together with the TIP_IMP observer, the fields follow whichever of the two screen values
 * changed last.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherPic00Bens;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observa o campo TIP_MET e, junto com o valor de TIP_IMP da tela, habilita
 * ou desabilita (limpando) os campos observadores conforme
 * {@link RegraNaoPreencherPic00Bens}.
 * 
 */
public class RegraNaoPreencherPic00BensTipMetObservador extends ObservadorCampoAbstrato {

	/**
	 * Does nothing, because this rule needs the panel, reachable only from the component given to
	 * the other overload.
	 */
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Não usa
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// TIP_IMP is read from the panel that holds the edited TIP_MET, not from the record.
		JEditCampo jEditCampoTipImp = UtilObservador.obterPainel(campo).obterCampoDaTela("TIP_IMP");
		String tipImp = jEditCampoTipImp.getInformacao().getConteudoFormatado();

		// The new TIP_MET comes first and the screen's TIP_IMP second, matching the TIP_IMP
		// observer's argument order.
		boolean habilitar = !RegraNaoPreencherPic00Bens.isNaoPreencher(novoValorCampo, tipImp);

		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			// The component and metadata lists are walked by the same index and must stay aligned.
			MetadadosEdicaoCampo metadadosEdicaoCampo = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}

}
