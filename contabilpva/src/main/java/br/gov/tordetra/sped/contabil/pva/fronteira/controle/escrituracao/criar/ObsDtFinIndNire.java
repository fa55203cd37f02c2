/*
 * Enables or disables the first observer field, a tabular collection editor, based on the layout
 * version code derived from a changed date value. When the new value passes the DD/MM/YYYY check,
 * ArquivoMasterBase supplies the version code for it. Code "1.00" clears and disables the
 * observer, and any other code enables it. An invalid date leaves the observer untouched.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoMasterBase;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObsDtFinIndNire extends ObservadorCampoAbstrato {
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	// Acts on the first notification, where the old value is null, or on a real change; an
	// unchanged value does nothing.
	if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
	    JEditColecaoTabularSwixml editIndNire = (JEditColecaoTabularSwixml) super.camposObservadores.get(0);
	    if (UtilData.validaDDMMYYYY(novoValorCampo)) {
		String codVerLc = ArquivoMasterBase.getCodVerLc(novoValorCampo, false);
		if (codVerLc.equals("1.00")) {
		    editIndNire.getInformacao().setConteudo("");
		    UtilPpgdEdits.habilitar(editIndNire, false);
		} else
		    UtilPpgdEdits.habilitar(editIndNire, true);
	    }
	}
    }

    /**
     * The overload without the editor component does nothing here; only the editor-based
     * notification acts.
     */
    public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    }

}
