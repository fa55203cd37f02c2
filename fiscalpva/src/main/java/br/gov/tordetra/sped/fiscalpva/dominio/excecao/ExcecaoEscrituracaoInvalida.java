/*
 * Checked ExcecaoSistema subtype that carries a message and, through its second constructor, the
 * underlying cause as well.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoEscrituracaoInvalida extends ExcecaoSistema
{

    private static final long serialVersionUID = 1L;

    public ExcecaoEscrituracaoInvalida(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoEscrituracaoInvalida(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

}
