/*
 * Runs each formula through three steps: validation, then translation, then execution, using the
 * validator, translator and executor singletons. A formula reaches the translator only if
 * validation returns a RetornoFormula with status 0. The translator gets the persistence,
 * descriptor, session and object factory, and the executor's result becomes the return value. The
 * list overloads run this for each formula in list order and stop at the first validation failure.
 * Any InterpretadorFormulaException is tagged with the formula that raised it and rethrown. The
 * IEscrituracao overloads just take the descriptor from the escrituração and delegate.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.executor.ExecutorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.executor.IExecutorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.ITradutorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.TradutorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.validador.IValidadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.validador.ValidadorFormula;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe controladora do interpretador de formulas.
 * 
 * 
 */
public class ControleInterpretadorFormula implements
		IControleInterpretadorFormula {

	/**
	 * Created by the first call to obterUnicaInstancia; later calls return this same instance, so
	 * the arguments passed to those later calls are not applied.
	 */
	private static ControleInterpretadorFormula singleton;
	private SessaoVep sessao;
	private FabricaObjetosVep fabricaObjetos;

	/* -------------------------------------------------------- */

	/**
	 * Cria o controlador do interpretador.
	 * 
	 * @param persistencia
	 *            provedor de persistência.
	 */
	public ControleInterpretadorFormula(IPersistencia persistencia, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		// Both translation paths pass the session and factory to the translator.
		this.sessao = sessao;
		this.fabricaObjetos = fabricaObjetos;
	}

	/**
	 * Obtem a instancia unica do controlador.
	 * 
	 * @param persistencia
	 *            provedor de persistência.
	 * 
	 * @return ControleInterpretadorFormula.
	 */
	public static synchronized ControleInterpretadorFormula obterUnicaInstancia(
			IPersistencia persistencia, SessaoVep sessao, FabricaObjetosVep fabricaObjetos) {
		// The method is synchronized, so two threads cannot each create an instance on first
		// access.
		if (singleton == null) {
			singleton = new ControleInterpretadorFormula(persistencia, sessao, fabricaObjetos);
		}
		return singleton;
	}

	/* -------------------------------------------------------- */

	/**
	 * Método para realizar a validacao da formula antes da executacao.
	 * 
	 * @param formula
	 * @return
	 * @throws InterpretadorFormulaException
	 */
	public RetornoFormula validarFormula(Formula formula)
			throws InterpretadorFormulaException {

		IValidadorFormula validador = ValidadorFormula.getSingleton();

		return validador.validar(formula);

	}

	public RetornoFormula interpretarFormula(IPersistencia persistencia,
			IEscrituracao escrituracao, Formula formula)
			throws InterpretadorFormulaException {
		return interpretarFormula(
				persistencia,
				escrituracao.getDescritor(),
				formula);

	}

	/**
	 * Metodo para realizar a validacao ea execucao da formula.
	 * 
	 * @param persistencia
	 * @param descritor
	 * @param formula
	 * @return
	 * @throws InterpretadorFormulaException
	 */
	public RetornoFormula interpretarFormula(IPersistencia persistencia,
			DescritorEscrituracao descritor, Formula formula)
			throws InterpretadorFormulaException {

		RetornoFormula retorno = null;
		
		try {

			// Validation runs first, so a formula with errors never reaches the translator or
			// executor and its validation result is returned unchanged.
			retorno = validarFormula(formula);

			if (retorno.getStatus() == 0) {

				ITradutorFormula tradutor = TradutorFormula.getSingleton();
				tradutor.traduzir(formula, persistencia, descritor, sessao, fabricaObjetos);

				IExecutorFormula executor = ExecutorFormula.getSingleton();

				// The executor receives only the formula, so the persistence, descriptor, session
				// and factory can affect the run only through the translation step above.
				retorno = executor.executar(formula);
			}
		} catch (InterpretadorFormulaException e) {
			// Attaching the formula tells the caller which one failed; rethrowing stops all
			// further processing.
			e.setFormula(formula);
			throw e;
		}

		return retorno;

	}

	public List<RetornoFormula> interpretarFormula(IPersistencia persistencia,
			IEscrituracao escrituracao, List<Formula> formulas)
			throws InterpretadorFormulaException {
		return interpretarFormula(
				persistencia,
				escrituracao.getDescritor(),
				formulas);

	}

	public List<RetornoFormula> interpretarFormula(IPersistencia persistencia,
			DescritorEscrituracao descritor, List<Formula> formulas)
			throws InterpretadorFormulaException {

		// Results are appended in the same order as the input formulas; an empty input list yields
		// an empty result.
		List<RetornoFormula> retornos = new ArrayList<RetornoFormula>();
		RetornoFormula retorno = null;
		Formula formula;

		// The singletons are fetched once and reused for every formula in the loop.
		ITradutorFormula tradutor = TradutorFormula.getSingleton();
		IExecutorFormula executor = ExecutorFormula.getSingleton();

		for (Iterator<Formula> it = formulas.iterator(); it.hasNext();) {

			formula = it.next();

			try {
				retorno = validarFormula(formula);

				if (retorno.getStatus() != 0) {
					retornos.add(retorno);
					// Returning here skips the remaining formulas. For example, with three
					// formulas where the second fails validation, the list holds the first
					// formula's execution result and the second formula's validation result.
					return retornos; // devolvendo caso deu problema de
										// validação
				} else {

					tradutor.traduzir(formula, persistencia, descritor, sessao, fabricaObjetos);
					retorno = executor.executar(formula);

				}
			} catch (InterpretadorFormulaException e) {
				e.setFormula(formula);
				throw e;
			}

			// Reached only after validation passed, so each entry added here is an execution
			// result.
			retornos.add(retorno);
		}
		return retornos;

	}

}
