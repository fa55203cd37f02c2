/*
 * Lexer that stops at the first character no token rule matches, throwing an
 * InterpretadorFormulaException with its line and column instead of skipping it and continuing.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.gramatica.parser;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.LexerNoViableAltException;
import org.antlr.v4.runtime.misc.Interval;

public class GramaticaLexerSemRecover extends GramaticaLexer {

	public GramaticaLexerSemRecover(CharStream input) {
		super(input);
	}

	@Override
	public void recover(LexerNoViableAltException e) {
		// The text runs from where the failed token began to the current input index, so it can
		// hold more than one character.
		String text = _input.getText(Interval.of(_tokenStartCharIndex, _input.index()));
		// ANTLR counts the column from 0, so 1 is added; a bad character at the start of a line
		// reports "Coluna: 1".
		StringBuilder msg = new StringBuilder("[Linha: " + this._tokenStartLine + ", Coluna: " + (this._tokenStartCharPositionInLine + 1) + "] -> ");
		msg.append("Caracter '" + getErrorDisplay(text) + "' inválido na expressão!");
		InterpretadorFormulaException ife = new InterpretadorFormulaException(msg.toString());
		throw ife;
	}
}
