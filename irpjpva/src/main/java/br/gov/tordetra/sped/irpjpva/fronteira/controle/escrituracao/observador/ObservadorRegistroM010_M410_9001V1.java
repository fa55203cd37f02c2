/*
 * Normalises COD_CTA_B when it changes by trimming it and collapsing each run of two or more
 * spaces to one, so "  A   B " becomes "A B", and writes the result to both the record and the
 * edit widget.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroM010_M410_9001V1 extends ObservadorRegistroM010_M410 {
	
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
		if ("COD_CTA_B".equals(nomeCampo) && novoValorCampo != null && !novoValorCampo.equals(antigoValorCampo)) {
			novoValorCampo = novoValorCampo.trim().replaceAll("  +", " ");
			registro.getCampo("COD_CTA_B").setValor(novoValorCampo);
			campo.getInformacao().setConteudo(novoValorCampo);
		}
	}
}
