/*
 * Variant of the VL_AJ_CREDITOS_ST rule with its own query, the COD_MUN_CONSIDERANDO_0175 SQL text
 * as municipality parameter and its own message; subclasses replace the query and message through
 * getQuery and getMsg.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;

public class RegraValorAjCreditosSTE210A6E1V1 extends RegraValorAjCreditosSTE210 {

  @Override
  protected String getQuery() {
    return EnumQueries.REGRA_VL_AJ_CREDITOS_ST_E210_A6E1V1.toString();
  }

  @Override
  protected String getCodMunConsiderando0175() {
    IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    String sql = registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
    return sql;
  }
  
  /**
   * Reports the first column exactly as returned, without the comma swap the base applies; GERAR
   * mode still writes the comma form through the base's getValorEsperado, so 80.10 is shown as
   * 80.10 but stored as 80,10.
   */
  @Override
  public Inconsistencia getInconsistencia(Registro registro) {

    String idMsg = getMsg();
    Campo campo = registro.getCampo(campoCorrespondente);

    return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
  }
  
  protected String getMsg() {
    return MensagensValidador.MSG_VL_AJ_CREDITOS_ST_E210_A6E1V1.name();
  }

}
