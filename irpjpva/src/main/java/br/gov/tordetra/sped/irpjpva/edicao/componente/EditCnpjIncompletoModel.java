/*
 * Text field model that shows its content through a CNPJ mask.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;

public class EditCnpjIncompletoModel extends EditAlfaModel {

	private static final String _CNPJ = "AA.AAA.AAA/AAAA-##";

	public EditCnpjIncompletoModel() {
		super();
		setMascara(_CNPJ);
	}

	public String getConteudoFormatado() {
		// The mask is set again before every formatting, so the CNPJ layout is applied even if it
		// was changed in between.
		setMascara(_CNPJ);		
		return super.getConteudoFormatado();
	}

	protected boolean limparConteudoInvalido(String conteudo) {
		return false;		
	}
}
