/*
 * Configures the inherited parent-versus-sum check: VL_ICMS is compared with the summed VL_ICMS of
 * the D310 records. The DIFERENTE comparator means any mismatch between the two values raises
 * MSG_VL_ICMS_D310.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlIcmsD310 extends
    RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

  @Override
  public String getMensagemErro() {
    return MensagensValidador.MSG_VL_ICMS_D310.name();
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
    return "D310";
  }

  @Override
  public String getCampoSomado() {
    return "VL_ICMS";
  }

}
