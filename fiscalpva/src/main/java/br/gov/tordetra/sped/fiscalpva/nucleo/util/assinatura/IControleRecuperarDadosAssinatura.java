package br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;

import java.io.File;

/**
 * Interface para o serviço de recuperação dos dados da assinatura
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de recuperação de dados da assinatura")
public interface IControleRecuperarDadosAssinatura {

    /**
     * Retorna a referência para o diretório de configuração.
     */
    public File getDiretorioConfiguracao();

	/**
	 * Obtém as informações referentes a assinatura que pode estar presente no arquivo.
	 *
	 * @param localizacaoArquivo caminho completo para o arquivo que contém as assinaturas
	 * @return As assinaturas presentes no arquivo, se houver alguma assinatura
	 */
	public DadosAssinatura recuperarInformacoesAssinatura(String localizacaoArquivo) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo;

	/**
	 * Obtém as informações referentes a assinatura passando a escrituracao que será usada para validar o hash do arquivo.
	 *
	 * @param localizacaoArquivo caminho completo do arquivo que contém as assinaturas
	 * @param escrituracaoFiscal A escrituração fiscal contida no arquivo a ser analisado
	 * @return As assinaturas presentes no arquivo, se houver alguma assinatura
	 */
	public DadosAssinatura recuperarInformacoesAssinatura(String localizacaoArquivo, EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoArquivo, ExcecaoAssinatura,	ExcecaoProcessoCanceladoOuFechado;

	/**
	 * Verifica somente a integridade entre o arquivo e o hash da escrituracao do arquivo armazenada na assinatura
	 *
	 * @param escrituracaoFiscal A escrituração fiscal contida no arquivo a ser analisado
	 * @return Verdadeiro caso o hash guardado no banco bata com a assinatura
	 */
	public boolean verificaIntegridadeAssinaturaComEscrituracaoNoBanco(final EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo;

	/**
	 * Obtém o tamanho do arquivo original antes da assinatura para uma escrituração que já tem uma assinatura salva.
	 *
	 * @param escrituracaoFiscal
	 * @return O tamanho do arquivo da escrituração sem assinatura
	 */
	public long getTamanhoArquivoOriginal(EscrituracaoFiscal escrituracaoFiscal) throws ExcecaoProcessoCanceladoOuFechado,
			ExcecaoAssinatura, ExcecaoArquivo;
}
