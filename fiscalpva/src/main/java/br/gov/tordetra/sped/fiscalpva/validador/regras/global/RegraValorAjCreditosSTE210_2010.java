/*
 * Runs the base VL_AJ_CREDITOS_ST check and correction with the REGRA_VL_AJ_CREDITOS_ST_E210_2010
 * query; everything else is inherited.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

public class RegraValorAjCreditosSTE210_2010 extends RegraValorAjCreditosSTE210 {

  @Override
  protected String getQuery() {
    return EnumQueries.REGRA_VL_AJ_CREDITOS_ST_E210_2010.toString();
  }
}
