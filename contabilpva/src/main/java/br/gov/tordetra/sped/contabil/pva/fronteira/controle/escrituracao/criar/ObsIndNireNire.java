/*
 * Reacts to the indicator field's value by enabling or disabling the integer editor held as the
 * first observer. It reads the date editor held as the second observer. Value "1" enables the
 * integer editor. Value "0" disables it and clears its content unless the last valid date falls in
 * 2011 or earlier. Any other value changes nothing.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDataSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditInteiroSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObsIndNireNire extends ObservadorCampoAbstrato {
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
	    // The observer order is fixed: index 0 must be the integer editor and index 1 the date
	    // editor, or the casts fail.
	    JEditInteiroSwixml editNire = (JEditInteiroSwixml) super.camposObservadores.get(0);
	    JEditDataSwixml editDtFin = (JEditDataSwixml) super.camposObservadores.get(1);
	    if (novoValorCampo.equals("1"))
		UtilPpgdEdits.habilitar(editNire, true);
	    else if (novoValorCampo.equals("0")) {
		// Uses the last valid content, so a date still being typed is not considered.
		String dtFin = editDtFin.getInformacao().getUltimoConteudoValido();
		// Example: with "31/12/2010" the year 2010 is not above 2011, so the content is kept but
		// the field is still disabled; "31/12/2012" or an invalid date clears it.
		if (!UtilData.validaDDMMYYYY(dtFin) || UtilData.pegaAno(dtFin) > 2011)
		    editNire.getInformacao().setConteudo("");
		UtilPpgdEdits.habilitar(editNire, false);
	    }
	}
    }

    public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    }

}
