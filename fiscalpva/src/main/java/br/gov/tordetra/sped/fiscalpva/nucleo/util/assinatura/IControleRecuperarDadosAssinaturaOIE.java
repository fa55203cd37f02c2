package br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinaturaOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;

import java.io.File;

/**
 * Interface para o serviço de recuperação dos dados da assinatura
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de recuperação de dados da assinatura da OIE")
public interface IControleRecuperarDadosAssinaturaOIE {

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
    public DadosAssinaturaOIE recuperarInformacoesAssinatura(String localizacaoArquivo) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo;

	/**
	 * Obtém as informações referentes a assinatura passando a escrituracao que será usada para validar o hash do arquivo
	 *
	 * @param localizacaoArquivo caminho completo do arquivo que contém as assinaturas
	 * @param oie A escrituração fiscal de OIE contida no arquivo a ser analisado
	 * @return As assinaturas presentes no arquivo, se houver alguma assinatura
	 */
    public DadosAssinaturaOIE recuperarInformacoesAssinatura(String localizacaoArquivo, OIE oie) throws ExcecaoArquivo, ExcecaoAssinatura,	ExcecaoProcessoCanceladoOuFechado;

	/**
	 * Verifica somente a integridade entre o arquivo e o hash da escrituracao OIE do arquivo armazenada na assinatura
	 *
	 * @param oie A escrituração OIE contida no arquivo a ser analisado
	 * @return Verdadeiro caso o hash guardado no banco bata com a assinatura
	 */
	public boolean verificaIntegridadeAssinaturaComEscrituracaoNoBanco(final OIE oie) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo;

	/**
	 * Obtém o tamanho do arquivo original antes da assinatura para uma escrituração que já tem uma assinatura salva.
	 *
	 * @param oie
	 * @return O tamanho do arquivo da escrituração sem assinatura
	 */
	public long getTamanhoArquivoOriginal(OIE oie) throws ExcecaoProcessoCanceladoOuFechado,
			ExcecaoAssinatura, ExcecaoArquivo;

	/**
	 * Obtém as informações referentes a assinatura da escrituração fiscal EFD que está dentro do arquivo de OIE
	 *
	 * @param localizacaoArquivo caminho completo do arquivo que contém as assinaturas
	 * @return As assinaturas presentes no arquivo, se houver alguma assinatura
	 */
	public DadosAssinatura recuperarInformacoesAssinaturaEFDnaOIE(String localizacaoArquivo) throws ExcecaoArquivo, ExcecaoAssinatura,	ExcecaoProcessoCanceladoOuFechado;


}
