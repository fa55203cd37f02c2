/*
 * Disables the observed fields when the watched value is "PIC" or "MDL" and enables them for
 * everything else, each with its own edit metadata.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorMetodoPicMdl extends ObservadorCampoAbstrato {

  /**
   * Acts on every call, whether or not the value changed.
   */
  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    String campo = novoValorCampo;

    int qtd = camposObservadores.size();

    for (int i = 0; i < qtd; i++) {

      JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);

      // Index i ties each field to its metadata entry, so both lists must share the same order.
      MetadadosEdicaoCampo mecVlCompensatorio = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);

      // E.g. "MDL" disables; "OUT" or "" enables.
      if (!campo.equals("PIC") && !campo.equals("MDL")) {

        UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, true);

      } else {

        UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, false);

      }

    }

  }

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

  }

}
