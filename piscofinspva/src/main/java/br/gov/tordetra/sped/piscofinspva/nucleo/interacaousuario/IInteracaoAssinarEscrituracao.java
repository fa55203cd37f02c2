package br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario;

import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;

import jsignnet.crypto.X509CertificadoWrapper;

/**
 * Interface que define o contrato necessário para se realizar a assinatura de uma escrituração.
 * As concretizações desta interface devem permitir realizar as acões descritas por ela, considerando
 * que a interação com o usuário pode ser realizada de diversas formas (por exemplo, gráfica ou linha de comando).
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de interacao do usuario com a selecao de cerificados para assinatura")
public interface IInteracaoAssinarEscrituracao {

    /**
     * Obtém o certificado digital utilizado na assinatura do arquivo
     *
     * @return X509CertificadoWrapper - certificado digital
     * @throws ExcecaoAssinaturaPis
     */
    X509CertificadoWrapper getCertificado() throws ExcecaoAssinaturaPis;

    /**
     * Obtém a senha de acesso ao certificado
     *
     * @return char[] - senha do certificado
     */
    public char[] getSenha();

    /**
     * Exibe uma mensagem de aviso, de erro, ou qualquer outra informação para o usuário.
     *
     * @param mensagem Mensagem que será exibida ao usuário.
     */
    void exibirMensagem(MensagemAssinatura mensagem);

    /**
     * Pergunta ao usuário se a assinatura deve continuar com um arquivo cuja estrutura foi alterada.
     */
    boolean continuarAssinaturaComArquivoCujaEstruturaFoiAlterada();
}
