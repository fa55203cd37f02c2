/*
 * Enables the first observed field only when the watched value is "S"; any other value, including
 * "" and null, disables it through habilitaCampoELimpa.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorPossuiCebas extends ObservadorCampoAbstrato {

  /**
   * There is no change check, so every notification reapplies the rule.
   */
  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    final String valorPossuiCebas = novoValorCampo;
    // Requires at least one observed field; the first one is the one toggled.
    final JEditCampo editCebas = (JEditCampo) camposObservadores.get(0);

    if (!"S".equals(valorPossuiCebas)) {
      UtilObservador.habilitaCampoELimpa(editCebas, false);
    } else {
      UtilObservador.habilitaCampoELimpa(editCebas, true);
    }
  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}
}
