/*
 * Contract for report types that carry an id, a displayed title and a single-entry cache of a
 * filled JasperPrint.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios;

import net.sf.jasperreports.engine.JasperPrint;

public interface IRelatoriosTitulosExibido {
	
	public String getId();
	public String getTitulo();
	public void guardarNoCache(JasperPrint jasperPrint);
	public JasperPrint obterRelatorioDoCacheSemParametro();
	public void limparRelatorioCacheSemParametro();
	public void limparTodosRelatorioCache();
	
}
