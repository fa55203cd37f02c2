/*
 * Text field for an SCP code of 14 positions, each masked as '#', with no separators;
 * JEditCodScpSwixml2 accepts letters in the first twelve.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

public class JEditCodScpSwixml extends JEditMascaraSwixml
		implements IComponenteSwixml {

    private static final long serialVersionUID = -4180433142955553990L;

    public JEditCodScpSwixml() {
	super();
	setMascara("##############");
    }

}
