/*
 * Text model that chooses its display mask from the stored value's length each time the formatted
 * content is read: up to 11 characters takes the CPF pattern, anything longer the CNPJ pattern.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;

public class EditMascaraCpfCnpjModel extends EditAlfaModel {

	private static final String _CPF = "###.###.###-##";

	private static final String _CNPJ = "AA.AAA.AAA/AAAA-##";

	private static final String _SEM = "AAAAAAAAAAAA##";

	public EditMascaraCpfCnpjModel() {
		super();
		setMascara(_SEM);
	}

	@Override
	public String getConteudoFormatado() {
		final String valor = asString();
		if (valor.length() <= 11) {
			setMascara(_CPF);
		} else {
			setMascara(_CNPJ);
		}
		return super.getConteudoFormatado();
	}

	/**
	 * Returns false whatever content is passed.
	 */
	protected boolean limparConteudoInvalido(String conteudo) {
		return false;
	}

}
