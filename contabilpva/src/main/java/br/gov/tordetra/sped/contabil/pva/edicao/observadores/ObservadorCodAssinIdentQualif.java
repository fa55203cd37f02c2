/*
 * Observer that links the IDENT_QUALIF code edit to the observed collection edit. When the
 * observed value changes, or had no previous value, any code other than "900" turns the qualifier
 * into a one-option list holding the observed edit's description text, sets it to that text and
 * disables it. "900" offers the two options Contador and Contabilista and enables the field.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.observadores;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Codigo;
import serpro.ppgd.negocio.ElementoTabela;

public class ObservadorCodAssinIdentQualif extends ObservadorCampoAbstrato {
	public void notificarAlteracao(final String nomeCampo, final String novoValorCampo,
			final String antigoValorCampo, final Registro registro) {
	}

	public void notificarAlteracao(final JEditCampo campo, final String nomeCampo, final String novoValorCampo,
			final String antigoValorCampo, final  Registro registro) {
		// A null old value counts as a change, so the first notification also runs. The new value
		// is taken as non-null.
		if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {
			// The first observer edit must be the IDENT_QUALIF code edit and the observed edit a
			// tabular collection edit, or these casts fail.
			JEditCodigoSwixml editIdentQualif = (JEditCodigoSwixml) camposObservadores.get(0);
			JEditColecaoTabularSwixml editCodAssin = (JEditColecaoTabularSwixml) (Object) campoObservado;
			if (!novoValorCampo.equals("900")) {
				ElementoTabela elemento = new ElementoTabela();
				// The description text shown by the collection edit, not its code, goes into
				// positions 0 and 1 of the single option, so the qualifier can only show that
				// text.
				String textoCodAssin = editCodAssin.getTxtDescricao().getText();
				elemento.setConteudo(0, textoCodAssin);
				elemento.setConteudo(1, textoCodAssin);
				((Codigo) (Object) editIdentQualif.getInformacao()).setColecaoElementoTabela(Collections.singletonList(elemento));
				((Codigo) (Object) editIdentQualif.getInformacao()).setConteudo(textoCodAssin);
				// Disabling both in the record metadata and on the edit keeps the two in step. The
				// "900" branch re-enables both the same way.
				registro.getCampo("IDENT_QUALIF").getMetadadosCampo().getMetadadosEdicao().setHabilitado(false);
				UtilPpgdEdits.habilitar(editIdentQualif, false);
			} else {
				// In this branch the qualifier's current content is left as it is; only its
				// choices change to these two entries.
				ElementoTabela elementoContador = new ElementoTabela();
				elementoContador.setConteudo(0, "Contador");
				elementoContador.setConteudo(1, "Contador");
				ElementoTabela elementoContabilista = new ElementoTabela();
				elementoContabilista.setConteudo(0, "Contabilista");
				elementoContabilista.setConteudo(1, "Contabilista");
				List<ElementoTabela> listaElementos = new ArrayList<ElementoTabela>();
				listaElementos.add(elementoContador);
				listaElementos.add(elementoContabilista);
				((Codigo) (Object) editIdentQualif.getInformacao()).setColecaoElementoTabela(listaElementos);
				registro.getCampo("IDENT_QUALIF").getMetadadosCampo().getMetadadosEdicao().setHabilitado(true);
				UtilPpgdEdits.habilitar(editIdentQualif, true);
			}
		}
	}
}
