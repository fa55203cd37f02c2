/*
 * Configures the inherited check that compares a parent's VL_ICMS with the sum of VL_ICMS over
 * C321 records. Because the comparison that raises the error is DIFERENTE, any inequality between
 * the two values yields MSG_VL_ICMS_C320.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlIcmsC320 extends
    RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

  @Override
  public String getMensagemErro() {
    return MensagensValidador.MSG_VL_ICMS_C320.name();
  }

  @Override
  public String getComparacaoQueGeraErro() {
    return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
  }

  @Override
  public String getCampoSoma() {
    return "VL_ICMS";
  }

  @Override
  public String getRegistroSomado() {
    return "C321";
  }

  @Override
  public String getCampoSomado() {
    return "VL_ICMS";
  }

}
