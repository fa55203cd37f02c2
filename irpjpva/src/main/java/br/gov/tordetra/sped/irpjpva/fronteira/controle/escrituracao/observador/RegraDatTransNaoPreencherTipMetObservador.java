/*
 * When TIP_MET changes on screen, reads DAT_UTIL from the same panel. It then enables or disables
 * every observing field depending on RegraDatTransNaoPreencher.isNaoPreencher, called with the new
 * TIP_MET first and DAT_UTIL second.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraDatTransNaoPreencher;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Habilita ou desabilita (e limpa) os campos observadores quando TIP_MET é alterado,
 * conforme DAT_UTIL e a regra de não preenchimento de DAT_TRANS
 */
public class RegraDatTransNaoPreencherTipMetObservador extends ObservadorCampoAbstrato {

	/**
	 * Does nothing. The rule needs the panel, which is obtained only from the component passed to
	 * the other overload.
	 */
	@Override
	public void notificarAlteracao(String nomeCampoObservado, String novoValor, String valorAntigo, Registro registro) {
		
	}
	
	@Override
	public void notificarAlteracao(JEditCampo jeditCampoObservado, String nomeCampoObservado, String novoValor, String valorAntigo, Registro registro) {
		
		final PainelRegistro painel = UtilObservador.obterPainel(jeditCampoObservado);
		
		// Without a panel the call returns and no field changes.
		if (painel != null) {
			
			final JEditCampo jEditCampoDatUtil = painel.obterCampoDaTela("DAT_UTIL"); 
			
			// The formatted content of DAT_UTIL is passed to the rule.
			final String datUtil = jEditCampoDatUtil.getInformacao().getConteudoFormatado();
			
			// The fields are disabled when isNaoPreencher is true for this TIP_MET and DAT_UTIL
			// pair, and enabled otherwise.
			final boolean habilitar = !RegraDatTransNaoPreencher.isNaoPreencher(novoValor, datUtil); 

			// The i-th observing component is paired with the i-th edit metadata from
			// metadadosObservador, so both sequences must be in the same order.
			for (int i = 0; i < camposObservadores.size(); i++) {
				final JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
				final MetadadosEdicaoCampo metadadosEdicaoCampo = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
				UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
			}
		}
	}

}
