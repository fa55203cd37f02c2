/*
 * Parses a Formula's text with an ANTLR lexer and parser, then walks the resulting tree with
 * GramaticaLoaderListener. The listener's rewritten text, items and functions are written back
 * onto the same Formula. The returned RetornoFormula wraps that formula with status 0 on success,
 * and the failures caught here leave as InterpretadorFormulaException. Each call builds its own
 * lexer, parser and listener, so the instance holds no parse state.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.validador;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.erros.ParserErrorStrategy;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.gramatica.parser.GramaticaLexerSemRecover;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.gramatica.parser.GramaticaParser;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.listeners.GramaticaLoaderListener;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.mensagens.MensagensSistema;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

public class ValidadorFormula implements IValidadorFormula {

	private static ValidadorFormula singleton;

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static ValidadorFormula getSingleton() {
		if (singleton == null) {
			singleton = new ValidadorFormula();
		}

		return singleton;
	}

	@Override
	public RetornoFormula validar(Formula formula)
		throws InterpretadorFormulaException {

		RetornoFormula retorno = new RetornoFormula();
		retorno.setFormula(formula);
		
		// The text is encoded with the platform default charset, the same one ANTLRInputStream
		// uses to read it back.
		InputStream is = new ByteArrayInputStream(formula.getTexto()
			.getBytes());

		GramaticaLexerSemRecover lexer = null;
		GramaticaParser parser = null;

		try {
			ANTLRInputStream input = new ANTLRInputStream(is);
			lexer = new GramaticaLexerSemRecover(input);
			
			CommonTokenStream tokens = new CommonTokenStream(lexer);
			parser = new GramaticaParser(tokens);
			// Drops the lexer's default console listener; the parser's error handling goes through
			// the ParserErrorStrategy set on it.
			lexer.removeErrorListeners();
			parser.setErrorHandler(new ParserErrorStrategy());
			
			// regra is the entry rule, and the walk starts only once the whole tree is built.
			ParseTree tree = parser.regra();
			GramaticaLoaderListener listener = new GramaticaLoaderListener(tokens);
			ParseTreeWalker walker = new ParseTreeWalker();
			walker.walk(listener, tree);
			formula.setFormulaValidada(listener.getRewriter().getText());
			formula.setItens(listener.getItens());
			formula.setFuncoes(listener.getFuncoes());
			retorno.setStatus(0);
			
			return retorno;
		} catch (IOException e) {
			String msg_excecao = String.format(MensagensSistema.MSG_ERRO_LEITURA_FORMULA_STREAM
					.getMensagem(), formula.getTexto());
			throw new InterpretadorFormulaException(msg_excecao, e);
		} catch (InterpretadorFormulaException ife) {
			throw ife;
		} catch (Exception e) {
			String msg_excecao = String.format(
					String.format(MensagensSistema.MSG_ERRO_INESPERADO_VALIDACAO_ANTLR
							.getMensagem(), e.getMessage()));
			throw new InterpretadorFormulaException(msg_excecao, e);
		}
	}

}
