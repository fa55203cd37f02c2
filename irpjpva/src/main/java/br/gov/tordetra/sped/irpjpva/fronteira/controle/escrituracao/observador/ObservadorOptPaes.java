/*
 * When the watched option changes from one non-empty value to another, resets the first two
 * observed collection fields to empty and records the new value as the field's old content.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorOptPaes extends ObservadorCampoAbstrato {
  
  public ObservadorOptPaes() {
    super();
    
  }

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    // A first fill from "" leaves the dependent fields alone; a null old value would throw in
    // contentEquals.
    if (!antigoValorCampo.contentEquals("") && !novoValorCampo.equals(antigoValorCampo)) {

      // Stored so the next notification compares against this value.
      campo.getInformacao().setConteudoAntigo(novoValorCampo);

      JEditCampo editFormaTrib = (JEditCampo) camposObservadores.get(0);
      JEditCampo editFormaApur = (JEditCampo) camposObservadores.get(1);
  
      UtilObservador.setValorCampoColecao(editFormaTrib, "", "");
      UtilObservador.setValorCampoColecao(editFormaApur, "", "");
    }

  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

  }

}
