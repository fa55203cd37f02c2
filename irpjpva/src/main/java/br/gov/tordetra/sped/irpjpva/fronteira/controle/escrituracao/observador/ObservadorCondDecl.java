/*
 * Clears and disables the first observing field whenever the watched value changes to anything
 * other than "1". Changing it to "1" leaves that field's content and enabled state as they were.
 * Only the editor-level notification acts.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorCondDecl extends ObservadorCampoAbstrato {

    @Override
    public void notificarAlteracao(String nomeCampo, String newValue, String oldValue, Registro registro) {
    }

    @Override
    public void notificarAlteracao(JEditCampo jEditCampo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

        // A null old value counts as a change, so the first notification also applies the rule.
        if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
            JEditCampo jEditCondDecl = (JEditCampo)camposObservadores.get(0);
            if( !"1".equals(novoValorCampo))
            {
                jEditCondDecl.getInformacao().setConteudo("");
                UtilObservador.habilitaCampo(jEditCondDecl, false);
            }
        }
    }

}
