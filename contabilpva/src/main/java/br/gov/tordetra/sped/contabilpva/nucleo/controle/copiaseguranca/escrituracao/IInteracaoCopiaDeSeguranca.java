/*
 * Adds atualizarArvore, which receives an Escrituracao, to the callbacks inherited from
 * IInteracaoExcluirEscrituracao.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;

public interface IInteracaoCopiaDeSeguranca extends IInteracaoExcluirEscrituracao {
    void atualizarArvore(Escrituracao escrituracao);
}
