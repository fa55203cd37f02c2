/*
 * Declares traduzir, which takes a Formula plus persistence, the escrituração descriptor, the
 * session and the object factory. It also declares traduzirCondicao, which takes the same inputs
 * together with one FuncaoTipoItem. Both report failure only through
 * InterpretadorFormulaException.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.FuncaoTipoItem;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

public interface ITradutorFormula {

    public void traduzir(Formula formula, IPersistencia persistencia, DescritorEscrituracao descritorEscrituracao, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) throws InterpretadorFormulaException;

    /**
     * Differs from traduzir only by the FuncaoTipoItem argument.
     */
    public void traduzirCondicao(Formula formula, FuncaoTipoItem itemFuncao, IPersistencia persistencia, DescritorEscrituracao descritorEscrituracao, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) throws InterpretadorFormulaException;

}
