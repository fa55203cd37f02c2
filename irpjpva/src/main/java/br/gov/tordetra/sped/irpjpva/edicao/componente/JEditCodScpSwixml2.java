package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

/**
 * Código da SCP alfanumérico: 12 posições de letras ou dígitos seguidas de 2 dígitos, sem
 * separadores (como o CNPJ de JEditCpfCnpjSwixml2).
 */
public class JEditCodScpSwixml2 extends JEditMascaraSwixml
		implements IComponenteSwixml {

	private static final long serialVersionUID = 1L;

	public JEditCodScpSwixml2() {
		super();
		// Twelve 'A' plus two '#' gives the same 14-position length as JEditCodScpSwixml.
		setMascara("AAAAAAAAAAAA##");
	}

}
