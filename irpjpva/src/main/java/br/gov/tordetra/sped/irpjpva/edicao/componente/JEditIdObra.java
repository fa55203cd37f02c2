/*
 * Masked text field whose mask is fixed in the constructor to _ID_OBRA: groups of six, six, four
 * and two positions with separators.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

public class JEditIdObra extends JEditMascaraSwixml implements IComponenteSwixml {
    private static final long serialVersionUID = 1L;
    private static final String _ID_OBRA = "######.######/####-##";

    public JEditIdObra() {
        super();
        setMascara(_ID_OBRA);
    }
}
