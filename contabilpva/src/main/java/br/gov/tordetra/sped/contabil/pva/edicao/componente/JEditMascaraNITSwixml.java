/*
 * Masked edit component that pairs the NIT text model with the same eleven-slot mask. It sets the
 * mask before installing the model.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

public class JEditMascaraNITSwixml extends JEditMascaraSwixml
		implements IComponenteSwixml {

    public JEditMascaraNITSwixml() {
	super();
	EditMascaraNITModel informacao = new EditMascaraNITModel();
	setMascara("###.#####.##-#");
	setInformacao(informacao);
    }

}
