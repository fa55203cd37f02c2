package br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;

/** Geração do arquivo para entrega de uma escrituração validada. */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de geração do arquivo de entrega")
public interface IControleGerarArquivo {

	/** true se o arquivo foi gerado. */
	boolean gerarArquivoEntrega(IEscrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso,
			IInteracaoGerarArquivo interacao);
}
