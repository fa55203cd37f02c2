/*
 * Resets the first two observed collection fields to empty whenever the watched option moves
 * between two non-empty values, and stores the new value as the old content.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorOptRefis extends ObservadorCampoAbstrato {

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    // Changes from "" are ignored, so filling the option for the first time keeps the dependent
    // values.
    if (!antigoValorCampo.contentEquals("") && !novoValorCampo.equals(antigoValorCampo)) {

      campo.getInformacao().setConteudoAntigo(novoValorCampo);

      // camposObservadores must hold at least two entries.
      JEditCampo editFormaTrib = (JEditCampo) camposObservadores.get(0);
      JEditCampo editFormaApur = (JEditCampo) camposObservadores.get(1);
  
      UtilObservador.setValorCampoColecao(editFormaTrib, "", "");
      UtilObservador.setValorCampoColecao(editFormaApur, "", "");
    }

  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

  }

}
