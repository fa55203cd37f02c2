/*
 * Text model that sets one display mask in its constructor: eleven '#' slots grouped 3-5-2-1.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;

public class EditMascaraNITModel extends EditAlfaModel {

    public EditMascaraNITModel() {
	super();
	setMascara("###.#####.##-#");
    }

}
