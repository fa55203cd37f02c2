/*
 * Enables the observed fields only while the watched value is "OUT"; any other value disables them
 * through habilitaCampoELimpa.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorMetodoOut extends ObservadorCampoAbstrato {

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    String campo = novoValorCampo;

    int qtd = camposObservadores.size();

    for (int i = 0; i < qtd; i++) {

      JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);

      // Metadata is fetched by the same index i, so metadadosObservador must be ordered like
      // camposObservadores.
      MetadadosEdicaoCampo mecVlCompensatorio = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);

      // The match is exact and case-sensitive; novoValorCampo must not be null, since equals is
      // called on it.
      if (!campo.equals("OUT")) {

        UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, false);

      } else {

        UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, true);

      }
    }
  }

  /**
   * Component-aware notifications are ignored; only the four-argument form acts.
   */
  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

  }
}
