/*
 * Contract for running a formula and returning its outcome, with failures reported as
 * InterpretadorFormulaException.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.executor;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;

public interface IExecutorFormula {
	public RetornoFormula executar(Formula formula) throws InterpretadorFormulaException;
}
