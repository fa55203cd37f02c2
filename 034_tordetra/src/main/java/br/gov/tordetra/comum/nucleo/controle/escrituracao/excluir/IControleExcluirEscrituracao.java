package br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;

/** Exclusão de uma escrituração (banco, arquivos e árvore). */
public interface IControleExcluirEscrituracao {

	/** Exclui sem perguntar. */
	void excluirEscrituracao(IEscrituracao escrituracao);

	/** Pede confirmação pela interação e avisa os eventos da exclusão. */
	void excluirEscrituracao(IEscrituracao escrituracao, IInteracaoExcluirEscrituracao interacao);
}
