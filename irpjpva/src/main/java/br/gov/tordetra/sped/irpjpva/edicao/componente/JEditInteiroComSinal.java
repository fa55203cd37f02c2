/*
 * Integer field that accepts negative numbers and allows up to 19 integer digits; the cast
 * requires the inherited model to be an EditInteiroModel.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditInteiroSwixml;
import br.gov.tordetra.ppgd.gui.swixml.model.EditInteiroModel;

public class JEditInteiroComSinal extends JEditInteiroSwixml{

	private static final long serialVersionUID = 1L;
	
	public JEditInteiroComSinal(){
		super();
		this.setAceitaNumerosNegativos(true);
		((EditInteiroModel) getInformacao()).setMaximoDigitosParteInteira(19);
	}

}
