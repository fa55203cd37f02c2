package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

/**
 * Checked system exception for a corrupted file.
 */
public class ExcecaoArquivoCorrompido extends ExcecaoSistema
{

    public ExcecaoArquivoCorrompido(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoArquivoCorrompido(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

    /**
     * Constrói uma exceção a partir de uma mensagem cadastrada no
     * ProvedorMenagem e insere entre os %s da mensagem os textos.
     * 
     * @param provedorMensagem
     * @param argsMsg
     */
    public ExcecaoArquivoCorrompido(IProvedorMensagem provedorMensagem, String... argsMsg)
    {
        // The registered message is used as a format string, so each %s takes one argsMsg value in
        // order. A missing value fails String.format before the exception exists.
        super(String.format(provedorMensagem.getMensagem(), argsMsg));
    }

    public ExcecaoArquivoCorrompido(IProvedorMensagem provedorMensagem, Throwable excecaoOriginal, String... argsMsg)
    {
        // Same formatting as the constructor above, with the original cause kept for the stack
        // trace.
        super(String.format(provedorMensagem.getMensagem(), argsMsg), excecaoOriginal);
    }

}
