/*
 * Decides whether the first observed field stays editable from the watched S/N value and the year
 * of DT_INI in the "Registro0000" session object. Without that object the field is disabled.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorOptExtRtt extends ObservadorCampoAbstrato {

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
  
    if (antigoValorCampo == null || "".equals(antigoValorCampo) || !novoValorCampo.equals(antigoValorCampo)) {
    
      String valorOptExtRtt = novoValorCampo;
      JEditCampo editDifFcont = (JEditCampo) camposObservadores.get(0);
      Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
  
      // The field is enabled first, so a year before 2014 leaves it enabled.
      UtilObservador.habilitaCampoELimpa(editDifFcont, true);
  
  
      if (reg0000 != null) {
  
        // substring(4) takes everything after the fourth character, e.g. "01012015" gives "2015".
        String dtIni = reg0000.getCampo("DT_INI").getValor();
  
        // For 2014 only "S" keeps the field enabled.
        if (dtIni.substring(4).equals("2014")) {
  
          if (!"S".equals(valorOptExtRtt)) {
            UtilObservador.habilitaCampoELimpa(editDifFcont, false);
          } else {
            UtilObservador.habilitaCampoELimpa(editDifFcont, true);
          }
  
        } else if (dtIni.substring(4).equals("2015")) {
  
          // For 2015 only "N" keeps it enabled.
          if (!"N".equals(valorOptExtRtt)) {
            UtilObservador.habilitaCampoELimpa(editDifFcont, false);
          } else {
            UtilObservador.habilitaCampoELimpa(editDifFcont, true);
          }
  
        } else if (Long.parseLong(dtIni.substring(4)) > 2015) {
          UtilObservador.habilitaCampoELimpa(editDifFcont, false);
        }
  
      } else {
        UtilObservador.habilitaCampoELimpa(editDifFcont, false);
      }
  
  
    }

  }

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

  }

}
