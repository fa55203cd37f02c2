/*
 * Reacts to changes of an observed date by enabling or disabling three edits, taken from
 * camposObservadores at positions 0, 1 and 2. A valid DD/MM/YYYY date in 2019 or later enables all
 * three, making the first two required and the third optional. Any other value disables all three
 * and makes none required. The string-only notification does nothing, so only the edit-aware
 * variant has an effect.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Classe que observa um campo de data final. Habilita ou não os campos
 * de acordo com a vigência do leiaute.
 */
public class ObsCamposLeiaute8001 extends ObservadorCampoAbstrato {

    public ObsCamposLeiaute8001() {
        super();
    }

    @Override
    public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    }

    @Override
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
        // recupera campos criados para o campo observado
        JEditColecaoTabularSwixml editIndCentralizada = (JEditColecaoTabularSwixml) this.camposObservadores.get(0);
        JEditColecaoTabularSwixml editIndMudancaPc = (JEditColecaoTabularSwixml) this.camposObservadores.get(1);
        JEditColecaoTabularSwixml editCodPlanRef = (JEditColecaoTabularSwixml) this.camposObservadores.get(2);
        
        // Acts only on a real change, and a null old value counts as one, so the first
        // notification also sets the state. For example, 31/12/2019 enables the three edits, while
        // 31/12/2018 or a half-typed date disables them.
        if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
            //Pega data final e verifica a vigencia do leiaute
            if (UtilData.validaDDMMYYYY(novoValorCampo) && UtilData.pegaAno(novoValorCampo) >= 2019) {
                UtilPpgdEdits.habilitar(editIndCentralizada, true);
                editIndCentralizada.setObrigatorio(true);
                UtilPpgdEdits.habilitar(editIndMudancaPc, true);
                editIndMudancaPc.setObrigatorio(true);
                UtilPpgdEdits.habilitar(editCodPlanRef, true);
                editCodPlanRef.setObrigatorio(false);  
            } else {
                UtilPpgdEdits.habilitar(editIndCentralizada, false);
                editIndCentralizada.setObrigatorio(false);
                UtilPpgdEdits.habilitar(editIndMudancaPc, false);
                editIndMudancaPc.setObrigatorio(false);
                UtilPpgdEdits.habilitar(editCodPlanRef, false);
                editCodPlanRef.setObrigatorio(false);
            } 
        }
    }
}
