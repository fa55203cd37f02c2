package br.gov.tordetra.comum.nucleo.interacaousuario;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;

/** Interação com o usuário na exportação de uma escrituração. */
public interface IInteracaoExportarEscrituracao {

	/** A escrituração escolhida, ou null. */
	IEscrituracao getEscrituracaoQueSeraExportada();

	/** O caminho escolhido para o arquivo, ou null se o usuário desiste. */
	String getCaminhoEmQueAEscrituracaoSeraGravada(IEscrituracao escrituracao);
}
