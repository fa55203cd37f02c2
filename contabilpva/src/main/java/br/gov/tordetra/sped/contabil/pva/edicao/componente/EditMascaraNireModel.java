/*
 * Text model that sets one display mask in its constructor: eleven '#' slots grouped 1-3-3-3-1.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;

public class EditMascaraNireModel extends EditAlfaModel {

	public EditMascaraNireModel() {
		super();
		setMascara("#.###.###.###-#");
	}

}
