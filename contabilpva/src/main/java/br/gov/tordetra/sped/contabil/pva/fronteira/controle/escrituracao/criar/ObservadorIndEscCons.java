/*
 * Recomputes whether the observer fields may be edited each time the watched field changes,
 * reading DT_FIN, IND_ESC and COD_VER_LC from the record. The fields are enabled only for
 * indicator G, R or B, an end date in December and a layout above 4. Otherwise each observer field
 * is disabled and set to "N". Both the visible editor and the field's edit metadata are updated,
 * so they stay in agreement.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.util.Calendar;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorIndEscCons extends ObservadorCampoAbstrato {

    public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo,
	    Registro registro) {

	String dtFin = registro.getCampo("DT_FIN").getValor();
	String indEsc = registro.getCampo("IND_ESC").getValor();
	// The layout is the first character of COD_VER_LC as a number, e.g. "5.00" gives 5; an empty
	// code gives 0, and a non-digit first character makes parseInt throw.
	Integer leiaute = registro.getCampo("COD_VER_LC").getValor().length() > 0 ? Integer.parseInt(registro.getCampo(
		"COD_VER_LC").getValor().charAt(0)
		+ "") : 0;
	int mes = 0;
	if (!dtFin.equals("")) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(UtilData.converterDataSped2Date(dtFin));
	    // Calendar months are zero-based, so December is 11; an empty DT_FIN keeps mes at 0 and
	    // the fields disabled.
	    mes = cal.get(Calendar.MONTH);
	}

	boolean habilitar = false;
	// matches needs the whole value to match, so "GR" fails. Example: IND_ESC "G", a December
	// DT_FIN and COD_VER_LC "5.00" enable the fields; "4.00" does not.
	if (indEsc.matches("G|R|B") && mes == 11 && leiaute > 4) {
	    habilitar = true;
	}

	this.habilitarCampos(registro, habilitar, this.metadadosObservador, this.camposObservadores);
    }

    /**
     * Pairs observer names from the metadata with editors by index, so both lists must be in the
     * same order and of at least the same length.
     */
    public void habilitarCampos(Registro registro, boolean habilitar,
		MetadadosObservadorCampoEdicaoVep metadadosObservador, List<JEditCampo> camposObservadores) {
	for (int i = 0; i < metadadosObservador.getCamposObservadores().length; i++) {
	    String nomeCampoObservador = metadadosObservador.getCamposObservadores()[i];
	    JEditCampo edit = camposObservadores.get(i);
	    MetadadosEdicaoCampo mec = registro.getCampo(nomeCampoObservador).getMetadadosCampo()
		    .getMetadadosEdicao();
	    UtilPpgdEdits.habilitar(edit, habilitar);
	    mec.setHabilitado(habilitar);
	    if (!habilitar) {
		// On disable the value is forced to "N" so no earlier choice is kept.
		edit.getInformacao().setConteudo("N");
	    }
	}
    }

	/**
	 * The editor-based overload does nothing here; only the record-based notification acts.
	 */
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo,
		String antigoValorCampo, Registro registro) {
	}
}
