/*
 * Checked ExcecaoSistema subtype with three constructors: message, message with cause, and cause
 * only.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoRecibo extends ExcecaoSistema
{

    private static final long serialVersionUID = 1L;

    public ExcecaoRecibo(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoRecibo(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

    public ExcecaoRecibo(Throwable excecaoOriginal)
    {
        // Keeps only the cause's message, so getCause() returns null; a null cause throws
        // NullPointerException.
        super(excecaoOriginal.getMessage());
    }

}
