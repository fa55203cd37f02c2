/*
 * Enables the first observed field when the watched value is neither empty nor "0", and disables
 * it otherwise.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorNaoPreencherSitEspNormal extends ObservadorCampoAbstrato {

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    // Also reruns when the old value is empty, so a first fill from "" reapplies the rule.
    if (antigoValorCampo == null || "".equals(antigoValorCampo) || !novoValorCampo.equals(antigoValorCampo)) {
    
      String valorSitEspecial = novoValorCampo;
      
      // camposObservadores must hold at least one entry.
      JEditCampo editDtSitEsp = (JEditCampo) camposObservadores.get(0);
      
      // E.g. "3" enables; "0" or "" disables.
      if (!"0".equals(valorSitEspecial) && !"".equals(valorSitEspecial)) {
        UtilObservador.habilitaCampoELimpa(editDtSitEsp, true);
      } else {
        UtilObservador.habilitaCampoELimpa(editDtSitEsp, false);
      }
    
    }

  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

  }

}
