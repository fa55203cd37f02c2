/*
 * Unchecked exception for formula interpretation errors that can carry the Formula involved; the
 * formula stays null until set.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;

public class InterpretadorFormulaException extends RuntimeException {

	private static final long serialVersionUID = 2041946636655363012L;

	private Formula formula;

	public Formula getFormula() {
		return formula;
	}

	public void setFormula(Formula formula) {
		this.formula = formula;
	}

	public InterpretadorFormulaException(String mensagem) {
		super(mensagem);
	}

	public InterpretadorFormulaException(String mensagem,
			Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
		// Copies the formula from a wrapped exception of this type, so the formula survives when
		// one error is wrapped in another.
		if (excecaoOriginal instanceof InterpretadorFormulaException) {
			this.setFormula(((InterpretadorFormulaException) excecaoOriginal)
					.getFormula());
		}
	}
}
