/*
 * Unchecked exception with the four standard constructor forms;
 * FabricaExcecao.getExcecaoErroInternoSistema builds it with the MSG_ERRO_SISTEMA text and the
 * cause it is given.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoErroInternoSistema extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    public ExcecaoErroInternoSistema()
    {
        super();
    }

    public ExcecaoErroInternoSistema(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoErroInternoSistema(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

    public ExcecaoErroInternoSistema(Throwable excecaoOriginal)
    {
        super(excecaoOriginal);
    }

}
