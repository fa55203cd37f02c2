/*
 * Implemented by EnumRelatorios and EnumRelatorioTemplate; the latter returns a null description.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import net.sf.jasperreports.engine.JasperReport;

public interface IEnumeracaoRelatorios {

    String getDescricao();

    String getId();

    JasperReport getRelatorio();

}
