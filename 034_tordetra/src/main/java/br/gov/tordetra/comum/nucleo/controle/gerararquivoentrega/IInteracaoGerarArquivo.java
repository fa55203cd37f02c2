package br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;

/** Interação com o usuário na geração do arquivo para entrega. */
public interface IInteracaoGerarArquivo {

	/** O caminho escolhido para o arquivo, ou null se o usuário desiste. */
	String getCaminhoEmQueAEscrituracaoSeraGravada(IEscrituracao escrituracao);
}
