/*
 * Masked edit component that pairs the Nire text model with the same 1-3-3-3-1 mask. It sets the
 * mask before installing the model.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

public class JEditMascaraNireSwixml extends JEditMascaraSwixml
		implements IComponenteSwixml {

	public JEditMascaraNireSwixml() {
		super();
		EditMascaraNireModel informacao = new EditMascaraNireModel();
		setMascara("#.###.###.###-#");
		setInformacao(informacao);
	}

}
