/*
 * Checked exception that extends ExcecaoRecibo, and so is also an ExcecaoSistema, with four
 * constructor forms.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoLinhaInvalida extends ExcecaoRecibo
{

    private static final long serialVersionUID = 1L;

    public ExcecaoLinhaInvalida()
    {
        super("");
    }

    public ExcecaoLinhaInvalida(String msg)
    {
        super(msg);
    }

    public ExcecaoLinhaInvalida(Throwable causa)
    {
        // Passing through ExcecaoRecibo keeps only the cause's message, not the cause itself.
        super(causa);
    }

    public ExcecaoLinhaInvalida(String msg, Throwable causa)
    {
        super(msg, causa);
    }

}
