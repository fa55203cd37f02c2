package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

/**
 * Exceção NÃO Checada de sistema, toda exceção que impeça o andamento de uma operação de domínio, 
 * não sendo uma adversidade de domínio, ou seja, sendo algum erro que não pode ser recuperavel, 
 * deve estender esta classe.
 * Caso a mesma seja lançada a UI deve apresentar a mensagem de erro ao usuário.
 */
public class ExcecaoSistemaNaoChecada extends RuntimeException
{

    /**
     * Only message constructors are offered, so every instance carries text the UI can show.
     */
    private static final long serialVersionUID = 1L;

    public ExcecaoSistemaNaoChecada(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoSistemaNaoChecada(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

}
