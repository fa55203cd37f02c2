/*
 * Shows the server validation warnings from a bookkeeping transmission in a DialogErrosTransmissao
 * owned by the platform's main window.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.transmitirescrituracao.DialogErrosTransmissao;

import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Interface com o usuário para exibir avisos no processo de transmiss~]ao da escrituração
 * 
 */
public class InteracaoTransmissaoEscrituracao implements IInteracaoTransmissaoEscrituracao {

	/**
	 * A new dialog is created on every call and receives the warning list as given.
	 */
	public void exibirDialogAvisosTransmissao(List<ErroValidacaoServer> avisos) {
		DialogErrosTransmissao dialog = new DialogErrosTransmissao(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, avisos);
		dialog.setVisible(true);
	}
}
