package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

/**
 * Exceção checada de domínio, toda exceção que representa uma adversidade
 * que queremos avisar ao usuário deve estender esta classe.
 */
public class ExcecaoDominio extends Exception
{

    /**
     * Subclasses include ExcecaoNaoTratada, so catching ExcecaoDominio also catches it.
     */
    private static final long serialVersionUID = 1L;

    public ExcecaoDominio()
    {
        super();
    }

    public ExcecaoDominio(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoDominio(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

    public ExcecaoDominio(Throwable excecaoOriginal)
    {
        super(excecaoOriginal);
    }

}
