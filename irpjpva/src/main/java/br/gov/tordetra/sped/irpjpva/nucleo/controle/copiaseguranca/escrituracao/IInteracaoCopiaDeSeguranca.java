/*
 * User interaction passed to restaurarCopiaSeguranca: the deletion interaction it extends, plus
 * atualizarArvore, which receives an Escrituracao.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

public interface IInteracaoCopiaDeSeguranca extends
		IInteracaoExcluirEscrituracao {

	void atualizarArvore(Escrituracao escrituracao);
}
