/*
 * Checked ExcecaoSistema subtype that carries a message and, through its second constructor, the
 * exception that caused it.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoArquivo extends ExcecaoSistema
{

    private static final long serialVersionUID = 1L;

    public ExcecaoArquivo(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoArquivo(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

}
