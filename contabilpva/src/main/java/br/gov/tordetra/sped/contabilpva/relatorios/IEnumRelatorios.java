/*
 * Requires an id and a compiled JasperReport, without the description IEnumeracaoRelatorios adds.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import net.sf.jasperreports.engine.JasperReport;

public interface IEnumRelatorios {

    String getId();

    JasperReport getRelatorio();

}
