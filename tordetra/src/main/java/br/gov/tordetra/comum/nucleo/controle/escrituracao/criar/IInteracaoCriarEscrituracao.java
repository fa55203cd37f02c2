package br.gov.tordetra.comum.nucleo.controle.escrituracao.criar;

import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;

/** Interação com o usuário na criação de uma escrituração (mensagens e confirmações). */
public interface IInteracaoCriarEscrituracao extends IInteracaoExcluirEscrituracao {
}
