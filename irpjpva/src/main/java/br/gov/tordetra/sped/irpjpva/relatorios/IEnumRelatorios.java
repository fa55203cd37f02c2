/*
 * Declares an id and a compiled JasperReport getter; EnumRelatorios implements
 * IEnumeracaoRelatorios instead.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

import net.sf.jasperreports.engine.JasperReport;

public interface IEnumRelatorios {
    public String getId();

    public JasperReport getRelatorio();
}
