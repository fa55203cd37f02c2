/*
 * Checked ExcecaoSistema subtype; FabricaExcecao.getExcecaoEscrituracaoNaoSuportada creates it
 * with a fixed message saying only escriturações from 2009 on are supported.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.excecao;

public class ExcecaoEscrituracaoNaoSuportada extends ExcecaoSistema
{

    private static final long serialVersionUID = 1L;

    public ExcecaoEscrituracaoNaoSuportada(String mensagem)
    {
        super(mensagem);
    }

    public ExcecaoEscrituracaoNaoSuportada(String mensagem, Throwable excecaoOriginal)
    {
        super(mensagem, excecaoOriginal);
    }

}
