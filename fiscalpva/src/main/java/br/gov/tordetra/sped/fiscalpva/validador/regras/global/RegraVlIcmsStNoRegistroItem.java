/*
 * Configures the inherited analytic-versus-item comparison to check VL_ICMS_ST and report
 * MSG_VL_ICMS_ST_NO_REGISTRO_ITEM.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlIcmsStNoRegistroItem extends RegraComparaIcmsRegistroAnaliticoItemAbstrata {

  @Override
  public String getCampoComparado() {
    return "VL_ICMS_ST";
  }

  @Override
  public String getMensagemErro() {
    return MensagensValidador.MSG_VL_ICMS_ST_NO_REGISTRO_ITEM.name();
  }

}
