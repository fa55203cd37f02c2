/*
 * Makes the ANTLR parser stop at the first syntax error instead of recovering from it. recover and
 * recoverInline mark each enclosing rule context with the exception and rethrow it, and sync does
 * nothing. The two report methods turn no-viable-alternative and input-mismatch errors into
 * InterpretadorFormulaException, with messages prefixed by the offending token's line and column.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.erros;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;

import org.antlr.v4.runtime.DefaultErrorStrategy;
import org.antlr.v4.runtime.InputMismatchException;
import org.antlr.v4.runtime.NoViableAltException;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Token;

public class ParserErrorStrategy extends DefaultErrorStrategy{
    
    /**
	 * Instead of recovering from exception {@code e}, records it on every
	 * enclosing rule context and re-throws it.
	 */
    @Override
	public void recover(Parser recognizer, RecognitionException e) {
		for (ParserRuleContext context = recognizer.getContext(); context != null; context = context.getParent()) {
			context.exception = e;
		}

		throw e;
	}

	@Override
	public Token recoverInline(Parser recognizer)	throws RecognitionException{
          InputMismatchException e =new InputMismatchException( recognizer);
          for (ParserRuleContext context = recognizer.getContext(); context != null; context = context.getParent()) {
			context.exception = e;
		}

	throw e;
	}

	@Override
	public void sync(Parser recognizer){ }
	
	
	private StringBuilder obterLinColErro(RecognitionException e) {
		int linha = e.getOffendingToken().getLine();
		int coluna = e.getOffendingToken().getCharPositionInLine() + 1;
		return new StringBuilder("[Linha: " + linha + ", Coluna: " + coluna + "] -> ");
	}

	@Override
    protected void reportNoViableAlternative(Parser recognizer, NoViableAltException e) {
		String caracter = this.getTokenErrorDisplay(e.getOffendingToken());
		// The end-of-input token's display contains EOF, which is reworded to final for the
		// message.
		if (caracter != null && caracter.contains("EOF"))
			caracter = caracter.replace("EOF", "final");

		String msg = obterLinColErro(e).append(" Caracter: ").append(caracter).append(" inválido na expressão.")
				.toString();
		throw new InterpretadorFormulaException(msg);
    }

	@Override
	protected void reportInputMismatch(Parser recognizer, InputMismatchException e) {
		String caracter = this.getTokenErrorDisplay(e.getOffendingToken());
		if (caracter != null && caracter.contains("EOF"))
			caracter = caracter.replace("EOF", "final");

		    String msg = obterLinColErro(e)
	            .append("Caracter inválido encontrado: ")
	            .append(caracter)
	            .append(", esperava ")
	            .append(e.getExpectedTokens().toString(recognizer.getVocabulary()))
	            .toString();

		   throw new InterpretadorFormulaException(msg);
    }
    
    
}
