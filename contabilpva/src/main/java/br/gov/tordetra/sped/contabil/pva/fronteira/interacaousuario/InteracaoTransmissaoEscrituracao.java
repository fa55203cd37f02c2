/*
 * Shows the ECDs that a transmission could replace in a dialog over the main window. It later
 * reports whether the user confirmed the operation.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario;

import br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao.DialogECDsSubstituicao;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituida;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;

import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Implementação de {@link IInteracaoTransmissaoEscrituracao} para responder aos requisitos da camada
 * de interação com o usuário do pacote {@link br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir}.
 * 
 */
public class InteracaoTransmissaoEscrituracao implements IInteracaoTransmissaoEscrituracao {
	
	/**
	 * Holds the last dialog shown. It is set only by exibirDialogEcdsSubstituiveis, so that method
	 * must run before isOperacaoConfirmada, or the call fails on null.
	 */
	private DialogECDsSubstituicao dialog;
	
	@Override
	public void exibirDialogEcdsSubstituiveis(List<EcdSubstituida> ecds) {
		dialog = new DialogECDsSubstituicao(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
				true, ecds);
		dialog.setVisible(true);	
	}
	
	@Override
	public boolean isOperacaoConfirmada() {
		return dialog.isOperacaoConfirmada();
	}

}
