/*
 * Declares a cache of filled JasperPrint reports addressed by a string key, optionally combined
 * with a search parameter and a page count. It also declares an id and a title for the displayed
 * report.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

import net.sf.jasperreports.engine.JasperPrint;

public interface IRelatoriosTitulosExibido {
    public JasperPrint obterRelatorioDoCache(IParametroPesquisa parametroPesquisa, String chave);
    public JasperPrint obterRelatorioDoCache(IParametroPesquisa parametroPesquisa, int qtdPaginasAntes, String chave);
    public JasperPrint obterRelatorioDoCacheSemParametro(String chave);
    public void guardarNoCache(IParametroPesquisa parametroPesquisa, JasperPrint relatorio, String chave);
    public void guardarNoCache(IParametroPesquisa parametroPesquisa, int qtdPagina, JasperPrint relatorio, String chave);
    public void guardarNoCache(JasperPrint relatorio, String chave);
    public void guardarNoCache(JasperPrint relatorio);
    /**
     * Clears all entries at once, unlike the two methods below, which each remove a single entry
     * by key.
     */
    public void limparTodosRelatorioCache();
    public void limparRelatorioCache(IParametroPesquisa parametroPesquisa, String chave);
    public void limparRelatorioCacheSemParametro(String chave);
    public String getId();
    public String getTitulo();
}
