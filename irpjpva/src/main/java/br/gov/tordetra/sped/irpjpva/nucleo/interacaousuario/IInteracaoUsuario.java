/*
 * Declares the callbacks the core code uses to show warnings and errors to the user and to ask
 * them for a yes-or-no answer.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.interacaousuario;

import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;

public interface IInteracaoUsuario {
	
	public void exibirMensagemAviso(MensagensSistema mensagem);	
	public void exibirMensagemErro(MensagensSistema mensagem);
	public boolean solicitarConfirmacao(String mensagem);

}
