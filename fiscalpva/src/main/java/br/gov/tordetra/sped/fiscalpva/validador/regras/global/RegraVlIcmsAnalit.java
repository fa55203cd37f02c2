/*
 * Configures the inherited parent-versus-children sum check so that the parent's VL_ICMS is
 * compared with the summed VL_ICMS of its children, reporting MSG_VL_ICMS_ANALIT.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlIcmsAnalit extends RegraComparaSomaCampoFilhoAbstrata {

  @Override
  protected String getMensagemErro() {
    return MensagensValidador.MSG_VL_ICMS_ANALIT.name();
  }

  @Override
  protected String getCampoSomaRegistroPai() {
    return "VL_ICMS";
  }

  @Override
  protected String getCampoSomadoRegistroFilho() {
    return "VL_ICMS";
  }

}
