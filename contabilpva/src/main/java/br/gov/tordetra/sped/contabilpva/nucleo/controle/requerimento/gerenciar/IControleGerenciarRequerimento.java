package br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimento;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.erro.JSignException;

/**
 * Both annotations register this interface as a service used by the general module; their handling
 * is outside these files.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de gerenciamento de Requerimento de autenticação/substituição de escrituração")
public interface IControleGerenciarRequerimento {

    /**
     * Gera arquivo XML referente ao requerimento de autenticação.
     * 
     * @param escrituracao - ECD a partir da qual será gerado o requerimento de
     *            autenticação
     * @param infoRequerimento - Interação que recebe informações sobre
     *            escrituração (e requerimento).
     * @throws ExcecaoLeituraTabelaExterna
     */
    public abstract void gerarRequerimentoAutenticacao(Escrituracao escrituracao,
            IInteracaoGerenciarRequerimento infoRequerimento) throws ExcecaoLeituraTabelaExterna;

    /**
     * Gera arquivo XML referente ao requerimento de substituição.
     * 
     * @param escrituracao - ECD a partir da qual será gerado o requerimento de
     *            substituição
     * @throws ExcecaoLeituraTabelaExterna
     */
    public abstract void gerarRequerimentoSubstituicao(Escrituracao escrituracao,
            IInteracaoGerenciarRequerimento infoRequerimento) throws ExcecaoLeituraTabelaExterna;

    /**
     * Efetua assinatura da parte de requerimento de um arquivo de escrituração
     * contábil
     * 
     * @param escrituracao
     * @param qualificacaoAssinante
     * @param certificadoSelecionado
     * @param pin
     * @param caminhoArquivoRequerimento
     * @return true se a assinatura foi efetuada
     * @throws IOException
     * @throws JSignException
     * @throws ExcecaoManipulacaoXML
     * @throws ExcecaoXMLMalFormado
     * @throws UnrecoverableKeyException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws ExcecaoProcessoInterrompido
     * @throws ExcecaoBanco
     * @throws ExcecaoRequerimento
     * @throws Exception
     */
    public abstract boolean assinaRequerimento(Escrituracao escrituracao, String qualificacaoAssinante,
            X509CertificadoWrapper certificadoSelecionado, char[] pin, String caminhoArquivoRequerimento)
            throws IOException, JSignException, ExcecaoManipulacaoXML, ExcecaoXMLMalFormado,
            UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, ExcecaoProcessoInterrompido,
            ExcecaoBanco, ExcecaoRequerimento, Exception;

    /**
     * Verifica a existência de um arquivo de Requerimento (RQR) da escrituração
     * informada.
     * 
     * @param escrituracao
     * @return true se existir o arquivo de requerimento (*.rqr), e false em
     *         caso contrário.
     */
    public abstract boolean existeRequerimento(Escrituracao escrituracao);

    /**
     * Returns the path last set by any signing call, not one tied to a given escrituração; it is
     * null until a signing call sets it.
     */
    public abstract String getCaminhoRequerimento();
}
