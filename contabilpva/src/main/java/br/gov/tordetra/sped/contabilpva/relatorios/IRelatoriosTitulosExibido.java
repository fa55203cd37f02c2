/*
 * Describes a report title together with a cache of filled JasperPrint results, keyed either by a
 * search parameter plus a local key string or by the local key alone; each store method has
 * matching fetch and clear methods.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import net.sf.jasperreports.engine.JasperPrint;

public interface IRelatoriosTitulosExibido {

	public String getId();

	public String getTitulo();

	public void guardarNoCache(IParametroPesquisa parametroPesquisa, JasperPrint relatorio, final String chaveLocal);

	public void guardarNoCache(JasperPrint relatorio, final String chaveLocal);

	public void limparTodosRelatorioCache();

	public JasperPrint obterRelatorioDoCache(IParametroPesquisa consulta, final String chaveLocal);

	public JasperPrint  obterRelatorioDoCacheSemParametro(final String chaveLocal);

	public void limparRelatorioCache(IParametroPesquisa consulta, final String chaveLocal);

	public void limparRelatorioCacheSemParametro(final String chaveLocal);
}
