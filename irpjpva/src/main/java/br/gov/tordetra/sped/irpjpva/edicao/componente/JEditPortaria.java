/*
 * Masked text field whose mask is fixed in the constructor to _PORTARIA: three positions, a slash
 * and four more.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

public class JEditPortaria extends JEditMascaraSwixml implements IComponenteSwixml {

    private static final long serialVersionUID = 1L;

    private static final String _PORTARIA = "###/####";

    public JEditPortaria() {
        super();
        setMascara(_PORTARIA);
    }

}
