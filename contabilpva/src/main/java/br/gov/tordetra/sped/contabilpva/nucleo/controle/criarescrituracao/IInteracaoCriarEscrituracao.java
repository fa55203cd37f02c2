package br.gov.tordetra.sped.contabilpva.nucleo.controle.criarescrituracao;

import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;

/**
 * Interface com os métodos para interação com o usuário na criação da escrituração.
 */
public interface IInteracaoCriarEscrituracao extends IInteracaoExcluirEscrituracao {

}
