/*
 * Configures the inherited analytic-versus-item comparison for VL_ICMS_ST, reporting
 * MSG_VL_ICMS_ST_NO_REGISTRO_ITEM. It also overrides getQuery to run
 * REGRA_CAMPO_ANALITICO_NO_REGISTRO_ITEM_14001_V1 in place of the base class's default query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlIcmsStNoRegistroItem14001V1 extends
    RegraComparaIcmsRegistroAnaliticoItemAbstrata {

  /* (não-Javadoc)
   * @see br.gov.tordetra.sped.fiscalpva.validador.regras.global.RegraComparaIcmsRegistroAnaliticoItemAbstrata#getQuery()
   */
  @Override
  public String getQuery() {
    // The VL_ICMS rule for this variant returns the same query name, so only the compared field
    // and the message id set the two rules apart.
    return EnumQueries.REGRA_CAMPO_ANALITICO_NO_REGISTRO_ITEM_14001_V1.toString();
  }

  /* (não-Javadoc)
   * @see br.gov.tordetra.sped.fiscalpva.validador.regras.global.RegraComparaIcmsRegistroAnaliticoItemAbstrata#getCampoComparado()
   */
  @Override
  public String getCampoComparado() {
    return "VL_ICMS_ST";
  }

  /* (não-Javadoc)
   * @see br.gov.tordetra.sped.fiscalpva.validador.regras.global.RegraComparaIcmsRegistroAnaliticoItemAbstrata#getMensagemErro()
   */
  @Override
  public String getMensagemErro() {
    return MensagensValidador.MSG_VL_ICMS_ST_NO_REGISTRO_ITEM.name();
  }

  

}
