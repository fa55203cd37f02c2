package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherPci00DatUtil;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observa o campo DAT_UTIL e, junto com o valor de TIP_MET da tela, habilita
 * ou desabilita (limpando) os campos observadores conforme
 * {@link RegraNaoPreencherPci00DatUtil}.
 * 
 */
public class RegraNaoPreencherPci00DatUtilDatUtilObservador extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Não usa
	}

	/**
	 * This observer reacts only through the overload that receives the screen field, because it
	 * needs the panel to read TIP_MET. The string-only overload does nothing.
	 */
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// nomeCampo pode ser DAT_UTIL ou TIP_MET. Para cada um deles usamos um observador diferente
		
		JEditCampo jEditCampoTipMet = UtilObservador.obterPainel(campo).obterCampoDaTela("TIP_MET");
		// TIP_MET is read in its formatted form from the screen, not from the record, so a value
		// still being edited is what counts.
		String tipMet = jEditCampoTipMet.getInformacao().getConteudoFormatado();
		
		// The argument order is TIP_MET first and DAT_UTIL second. The TIP_MET observer passes the
		// same pair in the same order, so either field changing gives one result.
		boolean habilitar = !RegraNaoPreencherPci00DatUtil.isNaoPreencher(tipMet, novoValorCampo);
		
		for(int i = 0; i < camposObservadores.size(); i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);
			MetadadosEdicaoCampo metadadosEdicaoCampo =	UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);
			UtilObservador.habilitaCampoELimpa(jEditCampo, metadadosEdicaoCampo, habilitar);
		}
	}

}
