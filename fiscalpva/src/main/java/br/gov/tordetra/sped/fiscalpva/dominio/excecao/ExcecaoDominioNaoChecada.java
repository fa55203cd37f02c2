/*
 * Unchecked exception with the four standard constructor forms: none, cause, message, and message
 * with cause.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoDominioNaoChecada extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    public ExcecaoDominioNaoChecada()
    {
        super();
    }

    public ExcecaoDominioNaoChecada(Throwable excecaoOriginal)
    {
        super(excecaoOriginal);
    }

    public ExcecaoDominioNaoChecada(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoDominioNaoChecada(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
        // Prints the cause's stack trace to standard error as the exception is built; a null cause
        // here throws NullPointerException after the super call.
        excecaoOriginal.printStackTrace();
    }
}
