/*
 * Enables the first observed field only when the watched value is "6"; any other value disables it
 * through habilitaCampoELimpa.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorNaoPreencherSitEspCisaoParcial extends ObservadorCampoAbstrato {

  /**
   * There is no old/new comparison, so every notification reapplies the rule; camposObservadores
   * must be non-empty.
   */
  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    String valorSitEspecial = novoValorCampo;
    JEditCampo editPatRemanCis = (JEditCampo) camposObservadores.get(0);

    // The comparison is on the raw string, so " 6" or null counts as not "6" and disables the
    // field.
    if (!"6".equals(valorSitEspecial)) {
      UtilObservador.habilitaCampoELimpa(editPatRemanCis, false);
    } else {
      UtilObservador.habilitaCampoELimpa(editPatRemanCis, true);
    }
  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}
}
