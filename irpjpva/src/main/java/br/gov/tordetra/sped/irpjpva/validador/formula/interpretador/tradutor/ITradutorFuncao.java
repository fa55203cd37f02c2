/*
 * Single-method contract that acts on the functions of a Formula, signalling failure with
 * InterpretadorFormulaException.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;

public interface ITradutorFuncao {

    public void traduzirFuncoes(Formula formula) throws InterpretadorFormulaException;

}
