/*
 * Enables two dependent fields when RegraMetContrNaoPreencheAux accepts the changed field's value,
 * and otherwise empties and disables them.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraMetContrNaoPreencheAux;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorMetContr extends ObservadorCampoAbstrato {

  /**
   * Created once per observer and reused for every change.
   */
  private RegraMetContrNaoPreencheAux regra = new RegraMetContrNaoPreencheAux();

  public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}

  public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

    // Runs on the first notification (no old value) or when the value actually changed.
    if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {

      // camposObservadores must hold at least two entries; their order decides which field is
      // jEditSubConta and which is jEditSubCC.
      JEditCampo jEditSubConta = (JEditCampo) camposObservadores.get(0);
      JEditCampo jEditSubCC = (JEditCampo) camposObservadores.get(1);

      Resultado res = regra.validar(registro.getCampo(nomeCampo), registro);
      // Any result other than Sucesso counts as failure.
      if (res instanceof Sucesso) {

        UtilObservador.habilitaCampo(jEditSubConta, true);
        UtilObservador.habilitaCampo(jEditSubCC, true);

      } else {

        // Content is emptied before disabling, so a disabled field holds no value.
        jEditSubConta.getInformacao().setConteudo("");
        UtilObservador.habilitaCampo(jEditSubConta, false);
        jEditSubCC.getInformacao().setConteudo("");
        UtilObservador.habilitaCampo(jEditSubCC, false);

      }
    }

  }

}
