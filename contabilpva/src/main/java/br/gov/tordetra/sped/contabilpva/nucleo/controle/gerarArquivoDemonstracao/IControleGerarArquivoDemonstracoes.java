package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoDemonstracao;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IInteracaoGerarArquivo;

/**
 * Interface para o serviço de controle de gerar arquivos dos demonstrativos
 *
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de geração de arquivo de demonstrações")
public interface IControleGerarArquivoDemonstracoes {

	/**
	 * Exportar arquivo.
	 *
	 * @param escrituracaoFiscal O objeto {@link Escrituracao}
	 * @param caminhoDestino O String
	 * @param mostrarProgresso O objeto {@link IMostrarProgresso}
	 * @param interacaoUsuario O objeto {@link IInteracaoGerarArquivo}
	 * @return true se o arquivo foi exportado
	 */
	public boolean exportarArquivo(Escrituracao escrituracaoFiscal, String caminhoDestino,
			IMostrarProgresso mostrarProgresso, IInteracaoGerarArquivo interacaoUsuario);

	/**
	 * Verifica se pode exportar demonstracoes
	 *
	 * @param escrituracaoFiscal O objeto {@link Escrituracao}
	 * @return true se a escrituracao possui demonstracoes
	 */
	public boolean podeExportarDemonstracoes(Escrituracao escrituracaoFiscal);

}
