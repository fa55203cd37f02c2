/*
 * Contract EnumRelatorios implements: an id, a compiled JasperReport and a description for each
 * report.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

import net.sf.jasperreports.engine.JasperReport;

public interface IEnumeracaoRelatorios {

    public String getId();

    public JasperReport getRelatorio();

    public String getDescricao();
}
