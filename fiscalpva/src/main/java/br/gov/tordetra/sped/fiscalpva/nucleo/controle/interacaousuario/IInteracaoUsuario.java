/*
 * Declares the basic user callbacks: warnings and errors taken from MensagensSistema, and a
 * confirmation that returns a boolean.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario;

import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;

public interface IInteracaoUsuario {

	void exibirMensagemAviso(MensagensSistema mensagem);
	
	void exibirMensagemErro(MensagensSistema mensagem);
	
	boolean solicitarConfirmacao(String mensagem);

}
