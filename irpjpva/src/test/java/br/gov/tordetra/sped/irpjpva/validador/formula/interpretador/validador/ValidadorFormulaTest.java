/*
 * Each test wraps a text in a Formula tagged "A01", runs it through the ValidadorFormula singleton
 * and then reads back what the validator stored in that same Formula: the rewritten text, the
 * collected table items and the function calls keyed by their text. Valid inputs must come back
 * with status 0. Malformed inputs must raise InterpretadorFormulaException rather than return a
 * status.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.validador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.ETipoFuncao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.FuncaoTipoItem;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Fórmulas passadas pelo ValidadorFormula: a gramática ANTLR, o listener que reescreve os operadores e
 * coleta itens e funções, e os erros de sintaxe.
 */
class ValidadorFormulaTest {

	/**
	 * The identity check matters because the tests read results from the Formula they passed in,
	 * so validation must fill in that object and not hand back another one.
	 */
	private static Formula validar(String texto) {
		Formula formula = new Formula(texto, "A01");
		RetornoFormula retorno = ValidadorFormula.getSingleton().validar(formula);
		assertEquals(0, retorno.getStatus());
		assertTrue(retorno.getFormula() == formula);
		return formula;
	}

	@Test
	void comandoSeReescreveOperadoresEColetaItens() {
		// Spaces are dropped, "=" becomes "==", "E" becomes "&&" and "<>" becomes "!=". Each
		// table.column call counts as one item, so M300 and N620 give two items. No function
		// entries are recorded here.
		Formula f = validar("SE (M300.VALOR(\"1\") = 2 E N620.VALOR(\"A\"; $) <> 3) ENTAO 10 SENAO -5,5 FIM_SE");

		assertEquals("SE(M300.VALOR(\"1\")==2&&N620.VALOR(\"A\";$)!=3)ENTAO10SENAO-5,5FIM_SE", f.getFormulaValidada());
		assertEquals(2, f.getItens().size());
		Item item = f.getItens().iterator().next();
		assertEquals("M300", item.getTabela());
		assertEquals("VALOR", item.getColuna());
		assertEquals("\"1\"", item.getParams().get(0).getValor());
		assertTrue(f.getFuncoes().isEmpty());
	}

	@Test
	void funcoesCondicionaisGuardamItemECondicao() {
		// The condition argument is stored already rewritten ("ou" as "||"). In the first item's
		// parameters, "#" is kept as the negation mark and "*" as plain text.
		Formula f = validar("soma_se(M300.VALOR(#\"1\"; *); M300.TIPO(@) = \"A\" ou M300.TIPO(@) = \"B\")");

		FuncaoTipoItem soma = (FuncaoTipoItem) f.getFuncoes().values().iterator().next();
		assertEquals(ETipoFuncao.SOMA_SE, soma.getTipo());
		assertEquals("M300", soma.getItem(0).getTabela());
		assertEquals("#", soma.getItem(0).getParams().get(0).getNegacao());
		assertEquals("*", soma.getItem(0).getParams().get(1).getTexto());
		assertEquals("M300.TIPO(@)==\"A\"||M300.TIPO(@)==\"B\"", soma.getCondicao());
		assertEquals(2, soma.getQtdItens());
	}

	@Test
	void funcoesAninhadasEMensagens() {
		Formula f = validar("CASO(TRIBUTACAO(PERIODO_ATUAL())) IGUAL(\"A\") ARRED(ABS(X.Y(1)) / 3; 2) FIM_IGUAL "
				+ "CASO_CONTRARIO ERRO() FIM_CASO");

		// ERRO() appears in the validated text as the quoted code '201'. Nested calls are each
		// keyed by their spaceless text, so both the outer and the inner function are present.
		assertTrue(f.getFormulaValidada().endsWith("CASO_CONTRARIO'201'FIM_CASO"));
		assertTrue(f.getFuncoes().containsKey("TRIBUTACAO(PERIODO_ATUAL())"));
		assertTrue(f.getFuncoes().containsKey("PERIODO_ATUAL()"));
		assertEquals(2, f.getFuncoes().get("ARRED(ABS(X.Y(1))/3;2)").getParametros().size());
		assertEquals(2, f.getFuncoes().get("TRIBUTACAO(PERIODO_ATUAL())").getQtdeFuncoes());
	}

	@ParameterizedTest
	@ValueSource(strings = { "MES", "ANO" })
	void mesEAnoGuardamSoOProprioArgumento(String nome) {
		// An item argument goes into the function's items and leaves its parameters empty, while a
		// quoted literal becomes a parameter with zero items.
		Formula f = validar("TRIBUTACAO(\"A\") + " + nome + "(M300.DATA(\"1\"))");
		FuncaoTipoItem comItem = (FuncaoTipoItem) f.getFuncoes().get(nome + "(M300.DATA(\"1\"))");
		assertTrue(comItem.getParametros().isEmpty(), comItem.getParametros().toString());
		assertEquals("M300", comItem.getItem(0).getTabela());

		f = validar("M300.VALOR(\"1\") + " + nome + "(\"01/02/2025\")");
		FuncaoTipoItem comLiteral = (FuncaoTipoItem) f.getFuncoes().get(nome + "(\"01/02/2025\")");
		assertEquals("\"01/02/2025\"", comLiteral.getParametros().get(0).getValor());
		assertEquals(0, comLiteral.getQtdItens());
	}

	@ParameterizedTest
	@ValueSource(strings = { "1 +", "1 & 2", "SE (1 = 1) ENTAO 2", "SOMA(M300.VALOR(1)", "" })
	void sintaxeInvalidaLancaExcecao(String texto) {
		// The cases are a trailing operator, an unknown "&", a SE without SENAO and FIM_SE, an
		// unclosed parenthesis, and empty text.
		assertThrows(InterpretadorFormulaException.class, () -> ValidadorFormula.getSingleton().validar(new Formula(texto, "A01")));
	}
}
