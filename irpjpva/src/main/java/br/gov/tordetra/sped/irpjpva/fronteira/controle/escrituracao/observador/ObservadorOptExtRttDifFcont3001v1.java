/*
 * Disables every observed field when the year taken from DT_INI of the "Registro0000" session
 * object is "2016". In other years, or with no such object, nothing changes.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorOptExtRttDifFcont3001v1 extends ObservadorCampoAbstrato {

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
  }

  /**
   * Runs on every notification and ignores the field values; it never re-enables fields.
   */
  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
    
    if (reg0000 != null){
      String dtIni = reg0000.getCampo("DT_INI").getValor();
      // E.g. "01012016" yields "2016".
      String ano = dtIni.substring(4);
      
      if ("2016".equals(ano)) {
        for (JEditCampo jEditCampo : camposObservadores) {
            UtilObservador.habilitaCampo(jEditCampo, false);            
        }
      }      
    }   
    
  }
}
