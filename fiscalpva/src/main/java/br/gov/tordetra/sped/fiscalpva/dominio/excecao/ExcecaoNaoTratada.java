/*
 * Checked ExcecaoDominio subtype, so by that class's contract it reports an adversity meant for
 * the user; it offers the four standard constructor forms.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoNaoTratada extends ExcecaoDominio
{

    private static final long serialVersionUID = 1L;

    public ExcecaoNaoTratada()
    {
        super();
    }

    public ExcecaoNaoTratada(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoNaoTratada(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

    public ExcecaoNaoTratada(Throwable excecaoOriginal)
    {
        super(excecaoOriginal);
    }
}
