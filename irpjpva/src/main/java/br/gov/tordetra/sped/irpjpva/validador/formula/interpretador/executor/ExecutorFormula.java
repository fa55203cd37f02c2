/*
 * Runs a translated formula on a JavaScript ScriptEngine and wraps the result in a RetornoFormula.
 * The instance and the engine are static and are created together by the first getSingleton call,
 * so executar relies on that call having run.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.executor;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class ExecutorFormula implements IExecutorFormula {

	private static ExecutorFormula singleton;
	private static ScriptEngine engine;
	
	public static ExecutorFormula getSingleton(){
		if (singleton==null){
			singleton = new ExecutorFormula();
			
			ScriptEngineManager factory = new ScriptEngineManager();
			
			engine = factory.getEngineByName("JavaScript");	
		}
		
		return (singleton);
	}

	@Override
	public RetornoFormula executar(Formula formula) throws InterpretadorFormulaException{
		RetornoFormula retorno = new RetornoFormula();
		retorno.setFormula(formula);
		Object o = null;
		try {
			// Any failure becomes an InterpretadorFormulaException whose message includes the
			// translated formula and the cause's message.
			o = engine.eval(formula.getFormulaTraduzida());
		} catch (Exception e) {
			String msg_erro = String.format(MensagensSistema.MSG_ERRO_EXECUCAO_FORMULA.getMensagem(),formula.getFormulaTraduzida(),e.getMessage());
			throw new InterpretadorFormulaException(msg_erro,e);
		}
		// A null result gives status 100 with value "0". Otherwise the status is 0 and the value
		// is the result's toString, so Boolean true gives "true".
		if (o == null){
			retorno.setStatus(100);
			retorno.setValor("0");
		}else{
			retorno.setStatus(0);
			retorno.setValor(o.toString());
		}
		
		return retorno;
	}
	
}
