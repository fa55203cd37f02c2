package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;

/** Campo de código das telas (tag swixml "jEditCodigos"). */
public class JEditCodigos extends JEditCodigoSwixml {

	private static final long serialVersionUID = 1L;

	/**
	 * This adds no behaviour to JEditCodigoSwixml.
	 */
	public JEditCodigos() {
		super();
	}
}
