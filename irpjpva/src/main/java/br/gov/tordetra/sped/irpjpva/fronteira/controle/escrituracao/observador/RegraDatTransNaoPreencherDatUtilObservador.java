/*
 * When DAT_UTIL changes on screen, reads TIP_MET from the same panel. It then enables or disables
 * every observing field depending on RegraDatTransNaoPreencher.isNaoPreencher, called with TIP_MET
 * first and the new DAT_UTIL second.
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
 * Habilita ou desabilita (e limpa) os campos observadores quando DAT_UTIL é alterado,
 * conforme TIP_MET e a regra de não preenchimento de DAT_TRANS
 */
public class RegraDatTransNaoPreencherDatUtilObservador extends ObservadorCampoAbstrato {

	/**
	 * Does nothing. The rule needs the panel, which is found only from the component passed to the
	 * other overload.
	 */
	@Override
	public void notificarAlteracao(String nomeCampoObservado, String novoValor, String valorAntigo, Registro registro) {
		
	}
	
	@Override
	public void notificarAlteracao(JEditCampo jeditCampoObservado, String nomeCampoObservado, String novoValor, String valorAntigo, Registro registro) {
		
		// A null panel ends the call with no field changed.
		final PainelRegistro painel = UtilObservador.obterPainel(jeditCampoObservado);
		
		if (painel != null) {
			
			final JEditCampo jEditCampoTipMet = UtilObservador.obterPainel(jeditCampoObservado).obterCampoDaTela("TIP_MET");
			
			// The formatted content of TIP_MET is what the rule receives.
			final String tipMet = jEditCampoTipMet.getInformacao().getConteudoFormatado();
			
			// The fields are disabled when isNaoPreencher returns true for this TIP_MET and
			// DAT_UTIL pair, and enabled otherwise.
			final boolean habilitar = !RegraDatTransNaoPreencher.isNaoPreencher(tipMet, novoValor); 

			// Index i pairs the i-th observing component with the i-th edit metadata from
			// metadadosObservador, so both sequences must line up.
			for (int i = 0; i < camposObservadores.size(); i++) {
				final JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
				final MetadadosEdicaoCampo metadadosEdicaoCampo = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
				UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
			}
		}
	}

}
