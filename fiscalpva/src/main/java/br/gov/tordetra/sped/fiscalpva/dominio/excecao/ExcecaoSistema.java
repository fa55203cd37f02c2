package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

/**
 * Exceção checada de sistema, toda exceção que possa vir a ocorrer, não sendo
 * uma adversidade de domínio, ou seja, sendo algum erro de sistema, "pré" eventos esperados,
 * deve estender esta classe.
 */
public class ExcecaoSistema extends Exception
{

    /**
     * Every constructor takes a message, so subclasses cannot be created without one.
     */
    private static final long serialVersionUID = 1L;

    public ExcecaoSistema(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoSistema(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

}
