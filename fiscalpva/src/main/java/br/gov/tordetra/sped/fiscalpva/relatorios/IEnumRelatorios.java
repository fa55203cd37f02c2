/*
 * Gives a report an identifier and its compiled JasperReports design.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios;

import net.sf.jasperreports.engine.JasperReport;

public interface IEnumRelatorios {

    String getId();

    JasperReport getRelatorio();
}
