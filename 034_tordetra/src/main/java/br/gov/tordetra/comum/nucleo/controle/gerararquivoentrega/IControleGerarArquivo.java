package br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;

/** Geração do arquivo para entrega de uma escrituração validada. */
public interface IControleGerarArquivo {

	/** true se o arquivo foi gerado. */
	boolean gerarArquivoEntrega(IEscrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso,
			IInteracaoGerarArquivo interacao);
}
