/*
 * Single-method contract that acts on one Item, signalling failure with
 * InterpretadorFormulaException.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;

public interface ITradutorItem {

    public void traduzir(Item item) throws InterpretadorFormulaException;

}
