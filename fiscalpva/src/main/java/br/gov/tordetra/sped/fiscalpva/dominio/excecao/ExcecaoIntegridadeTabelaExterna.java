package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

/**
 * Extends Exception directly, outside both the domain and the system hierarchies, so callers must
 * catch it on its own.
 */
public class ExcecaoIntegridadeTabelaExterna extends Exception
{

    public ExcecaoIntegridadeTabelaExterna()
    {
        super();
    }

    public ExcecaoIntegridadeTabelaExterna(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoIntegridadeTabelaExterna(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

    public ExcecaoIntegridadeTabelaExterna(Throwable excecaoOriginal)
    {
        super(excecaoOriginal);
    }

    /**
     * Constrói uma exceção a partir de uma mensagem cadastrada no
     * ProvedorMenagem e insere entre os %s da mensagem os textos.
     * 
     * @param provedorMensagem
     * @param argsMsg
     */
    public ExcecaoIntegridadeTabelaExterna(IProvedorMensagem provedorMensagem, String... argsMsg)
    {
        // Each %s in the registered message is filled from argsMsg in order. Too few values makes
        // String.format throw instead of building this exception.
        super(String.format(provedorMensagem.getMensagem(), argsMsg));
    }

    public ExcecaoIntegridadeTabelaExterna(IProvedorMensagem provedorMensagem, Throwable excecaoOriginal, String... argsMsg)
    {
        // Same formatting as the constructor above, also keeping the cause.
        super(String.format(provedorMensagem.getMensagem(), argsMsg), excecaoOriginal);
    }

}
