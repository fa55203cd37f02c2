/*
 * Contract for checking a formula's syntax and returning a RetornoFormula, with failures reported
 * as InterpretadorFormulaException.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.validador;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;

public interface IValidadorFormula {
	public RetornoFormula validar(Formula formula) throws InterpretadorFormulaException;

}
