package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.List;

/**
 * Interface do controlador do interpretador de formulas.
 * 
 * 
 */
public interface IControleInterpretadorFormula {

	/**
	 * Metodo para validar a formula especificada.
	 * 
	 * @param formula
	 * @return
	 * @throws InterpretadorFormulaException
	 */
	public RetornoFormula validarFormula(Formula formula)
			throws InterpretadorFormulaException;

	/**
	 * Efetua a validação e executa a formula especificada.
	 * 
	 * @param persistencia
	 * @param escrituracao
	 * @param formula
	 * @return
	 * @throws InterpretadorFormulaException
	 */
	public RetornoFormula interpretarFormula(IPersistencia persistencia,
			IEscrituracao escrituracao, Formula formula)
			throws InterpretadorFormulaException;

	/**
	 * Efetua a validação e executa as formulas especificadas na lista.
	 * 
	 * @param persistencia
	 * @param escrituracao
	 * @param formulas
	 * @return
	 * @throws InterpretadorFormulaException
	 */
	public List<RetornoFormula> interpretarFormula(IPersistencia persistencia,
			IEscrituracao escrituracao, List<Formula> formulas)
			throws InterpretadorFormulaException;

}
