/*
 * Configures the inherited analytic-versus-item comparison to check the VL_ICMS field and report
 * MSG_VL_ICMS_NO_REGISTRO_ITEM.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlIcmsNoRegistroItem extends RegraComparaIcmsRegistroAnaliticoItemAbstrata {

  @Override
  public String getCampoComparado() {
    return "VL_ICMS";
  }

  @Override
  public String getMensagemErro() {
    return MensagensValidador.MSG_VL_ICMS_NO_REGISTRO_ITEM.name();
  }

}
