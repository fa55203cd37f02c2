/*
 * Text field model that picks a CPF or CNPJ mask from the content's length when formatting. It
 * starts with a plain mask until the first formatting.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;

public class EditMascaraCpfCnpjModel extends EditAlfaModel {

	private static final String _CPF = "###.###.###-##";
	private static final String _CNPJ = "AA.AAA.AAA/AAAA-##";
	private static final String _SEM = "AAAAAAAAAAAA##";

	public EditMascaraCpfCnpjModel() {
		super();
		setMascara(_SEM);
	}

	public String getConteudoFormatado() {
		String valor = asString();
		
		// Eleven characters or fewer use the CPF mask, and twelve or more use the CNPJ mask.
		if (valor.length() <= 11) {
			setMascara(_CPF);
		} else {
			setMascara(_CNPJ);
		}

		return super.getConteudoFormatado();
	}

	protected boolean limparConteudoInvalido(String conteudo) {
		return false;
	}
}
