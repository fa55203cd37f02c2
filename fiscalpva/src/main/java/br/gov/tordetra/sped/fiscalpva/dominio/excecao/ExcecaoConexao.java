/*
 * Checked ExcecaoSistema subtype that carries a message and an optional cause.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoConexao extends ExcecaoSistema
{

    private static final long serialVersionUID = 1L;

    public ExcecaoConexao(String mensagem)
    {
        super(mensagem);
        // Also writes the message to standard output; the constructor that takes a cause does not.
        System.out.println(mensagem);
    }

    public ExcecaoConexao(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }
}
