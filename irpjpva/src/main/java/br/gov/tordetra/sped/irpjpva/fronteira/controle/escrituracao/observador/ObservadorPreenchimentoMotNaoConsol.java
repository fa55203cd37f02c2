/*
 * When the watched value is "S", empties and locks the first observed field, a tabular collection
 * with a search button; any other value unlocks it without changing its content.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorPreenchimentoMotNaoConsol extends ObservadorCampoAbstrato {

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    // Skipped when the value is unchanged.
    if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
      final String valorCampoObservadoIndConsol = novoValorCampo;

      // The cast requires that field to be a JEditColecaoTabularComBotaoPesquisar, or a
      // ClassCastException follows.
      final JEditColecaoTabularComBotaoPesquisar editMotNaoConsol = (JEditColecaoTabularComBotaoPesquisar) camposObservadores.get(0);

      if ("S".equals(valorCampoObservadoIndConsol)) {
        // Cleared before disabling, so the locked field carries no selection.
        UtilObservador.setValorCampoColecao(editMotNaoConsol, "", "");
        UtilObservador.habilitaCampo(editMotNaoConsol, false);

      } else {
        UtilObservador.habilitaCampo(editMotNaoConsol, true);
      }
    }

  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

  }

}
