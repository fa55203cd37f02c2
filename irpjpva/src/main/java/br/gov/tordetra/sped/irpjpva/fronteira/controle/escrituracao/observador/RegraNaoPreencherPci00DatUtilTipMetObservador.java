/*
 * Recomputes the enabled state of the observing fields whenever TIP_MET changes. The new TIP_MET
 * value is paired with the DAT_UTIL value currently shown on the same panel, and
 * RegraNaoPreencherPci00DatUtil decides whether they must stay blank. Only the component-carrying
 * notification works, since the panel is reached from the edited field.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherPci00DatUtil;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observa o campo TIP_MET e, junto com o valor de DAT_UTIL da tela, habilita
 * ou desabilita (limpando) os campos observadores conforme
 * {@link RegraNaoPreencherPci00DatUtil}.
 * 
 */
public class RegraNaoPreencherPci00DatUtilTipMetObservador extends ObservadorCampoAbstrato {

	/**
	 * Left empty because this rule needs the panel, which only the other overload supplies.
	 */
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
		// DAT_UTIL is taken from the panel's screen field, so the check uses the value currently
		// displayed next to the edited TIP_MET.
		JEditCampo jEditCampoDatUtil = UtilObservador.obterPainel(campo).obterCampoDaTela("DAT_UTIL");
		String datUtil = jEditCampoDatUtil.getInformacao().getConteudoFormatado();
		
		// Argument order matters: TIP_MET goes first and DAT_UTIL second, the same order the
		// DAT_UTIL observer uses when it passes the screen's TIP_MET and its own new value.
		boolean habilitar = !RegraNaoPreencherPci00DatUtil.isNaoPreencher(novoValorCampo, datUtil);
		
		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			// Each observer is paired with the metadata at its own index, and every one receives
			// the same flag.
			MetadadosEdicaoCampo metadadosEdicaoCampo =	UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}

}
