package br.gov.tordetra.comum.nucleo.interacaousuario;

import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;

/** Mensagens e confirmações ao usuário, usadas pelos controles. */
public interface IInteracaoUsuario {

	/**
	 * These two take a MensagensSistema; the confirmations below take the text itself.
	 */
	void exibirMensagemAviso(MensagensSistema mensagem);

	void exibirMensagemErro(MensagensSistema mensagem);

	/** true só se o usuário confirma (Sim). */
	boolean solicitarConfirmacao(String mensagem);

	/**
	 * Pergunta Sim/Não com uma caixa "não perguntar novamente"; devolve um
	 * RetornoSelecaoComMarcadorDeNaoPerguntarNovamente.
	 */
	Object solicitarConfirmacaoComCheckBox(String mensagem, String textoCheckBox);
}
