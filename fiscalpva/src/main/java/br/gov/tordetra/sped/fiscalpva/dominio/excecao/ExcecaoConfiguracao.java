/*
 * Unchecked exception, so callers need not declare it, with the four standard forms: none,
 * message, message with cause, cause alone; FabricaExcecao.getExcecaoConfiguracao builds it with a
 * fixed configuration-reading message.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoConfiguracao extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    public ExcecaoConfiguracao()
    {
        super();
    }

    public ExcecaoConfiguracao(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoConfiguracao(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

    public ExcecaoConfiguracao(Throwable excecaoOriginal)
    {
        super(excecaoOriginal);
    }

}
