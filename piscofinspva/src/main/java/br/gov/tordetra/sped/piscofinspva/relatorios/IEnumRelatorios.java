/*
 * Report types exposing an id and their compiled JasperReport template.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios;

import net.sf.jasperreports.engine.JasperReport;

public interface IEnumRelatorios {
	
	public String getId();
	public JasperReport getRelatorio();

}
