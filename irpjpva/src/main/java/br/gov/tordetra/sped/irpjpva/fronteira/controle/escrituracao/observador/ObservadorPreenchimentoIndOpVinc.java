/*
 * When the watched value is "N", locks the first observed code field and sets its code to "N"; any
 * other value unlocks it and leaves its code untouched.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorPreenchimentoIndOpVinc extends ObservadorCampoAbstrato {

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    // Runs on the first notification or on a real change, so a repeated equal value does nothing.
    if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
      final String valorCampoObservadoIndOpExt = novoValorCampo;

      // The cast requires the first observed field to be a JEditCodigoSwixml.
      final JEditCodigoSwixml editIndOpVinc = (JEditCodigoSwixml) camposObservadores.get(0);

      if ("N".equals(valorCampoObservadoIndOpExt)) {
        UtilObservador.habilitaCampo(editIndOpVinc, false);
        UtilObservador.setValorCodigoCampoCodigo(editIndOpVinc, "N");

      } else {
        UtilObservador.habilitaCampo(editIndOpVinc, true);
      }
    }

  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}
}
