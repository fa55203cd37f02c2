/*
 * Declares one lookup that returns a string for a master key and a search key.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

public interface IDatasourceCampoDescritivo {
    String obterCampoComDescricao(String chaveMestra, String chavePesquisa);

}
