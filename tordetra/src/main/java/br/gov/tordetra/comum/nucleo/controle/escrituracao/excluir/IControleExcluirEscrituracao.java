package br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;

/** Exclusão de uma escrituração (banco, arquivos e árvore). */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de exclusão da Escrituração")
public interface IControleExcluirEscrituracao {

	/** Exclui sem perguntar. */
	void excluirEscrituracao(IEscrituracao escrituracao);

	/** Pede confirmação pela interação e avisa os eventos da exclusão. */
	void excluirEscrituracao(IEscrituracao escrituracao, IInteracaoExcluirEscrituracao interacao);
}
