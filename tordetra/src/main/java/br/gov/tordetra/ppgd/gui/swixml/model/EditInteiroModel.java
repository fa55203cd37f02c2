package br.gov.tordetra.ppgd.gui.swixml.model;

import serpro.ppgd.negocio.Inteiro;

/** Modelo de número inteiro dos componentes swixml. */
public class EditInteiroModel extends Inteiro {

	private static final long serialVersionUID = 1L;

	public EditInteiroModel() {
	}

	public EditInteiroModel(String nomeCampo) {
		super(nomeCampo);
	}

	/** Quantos dígitos o número pode ter. */
	public void setMaximoDigitosParteInteira(int maximoDigitos) {
		// An integer has no fractional part, so the whole digit limit applies to the integer part.
		setMaximoDigitos(maximoDigitos);
	}

	public int getMaximoDigitosParteInteira() {
		return getMaximoDigitos();
	}
}
