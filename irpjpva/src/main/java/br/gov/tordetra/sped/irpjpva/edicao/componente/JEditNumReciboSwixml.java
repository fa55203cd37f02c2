/*
 * Masked text field whose mask, set once in the constructor, is a single run of H positions with
 * no separators.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

public class JEditNumReciboSwixml extends JEditMascaraSwixml implements IComponenteSwixml {

	private static final long serialVersionUID = -4180433142955553990L;
	
	public JEditNumReciboSwixml() {
		super();
		setMascara("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH");
		}

}
