package br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;

import java.util.List;

/**
 * The module and service annotations register this interface under the module MODULO_GERAL_PVA,
 * and the result list holds one processing result per step rather than a single outcome.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de exclusão da assinatura do arquivo de escrituração fiscal")
public interface IControleExcluirAssinatura {

	/**
	 * Exclui assinaturas da escrita fiscal.
	 *
	 * @param escrituracaoFiscal
	 *            a escrituracao que terá a assinatura excluída
	 * @throws ExcecaoBanco
	 *             ao ocorrer um erro com a base de dados
	 * @throws ExcecaoAssinatura
	 */
	List<InfoResultadoProcessamento> excluirAssinaturaDigital(EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoBanco, ExcecaoArquivo,
	        ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura;

}
