/*
 * Runs the VL_AJ_CREDITOS_ST check and correction with the A5E1V4 query and, unlike the base rule,
 * fills the municipality parameter with the SQL text of the COD_MUN_CONSIDERANDO_0175 query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class RegraValorAjCreditosSTE210A5E1V4 extends RegraValorAjCreditosSTE210 {

  @Override
  protected String getQuery() {
    return EnumQueries.REGRA_VL_AJ_CREDITOS_ST_E210_A5E1V4.toString();
  }

  @Override
  protected String getCodMunConsiderando0175() {
    IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    String sql = registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
    return sql;
  }

}
