package br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario;

/** Interação com o usuário na geração do arquivo para entrega. */
public interface IInteracaoGerarArquivo extends IInteracaoUsuario {

	/** O caminho escolhido para o arquivo, ou null se o usuário desiste. */
	String getCaminhoEmQueAEscrituracaoSeraGravada(IEscrituracao escrituracao);
}
