package br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

import jsignnet.crypto.X509CertificadoWrapper;

/**
 * Registered as a service of MODULO_GERAL_PVA. A null certificate means the user cancelled, so
 * callers must check for null before asking for the password or signing.
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de interacao do usuario com a selecao de cerificados para assinatura")
public interface IInteracaoUsuarioAssinatura {

    /**
     * Permite a seleção de um certificado pelo usuário
     *
     * @return retorna um X509CertificadoWrapper selecionado pelo usuario, ou null caso o usuario cancele a selecao
     * @throws br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura
     */
    X509CertificadoWrapper getCertificado() throws ExcecaoAssinatura;

    /**
     * Pede a senha ao usuário.
     */
    char[] getSenha();

    /**
     * Exibir uma MensagemAssinatura para o usuario.
     *
     * @param mensagemAssinatura
     */
    void exibirMensagem(MensagemAssinatura mensagemAssinatura);

    /**
     * Pergunta ao usuário se deve continuar na assinatura de um arquivo cuja estrutura foi alterada, ou seja, o arquivo não é um arquivo gerado no ambiente.
     */
    boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada();

}
