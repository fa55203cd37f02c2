package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.listeners;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.gramatica.parser.GramaticaParser;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link GramaticaParser}.
 */
// Os contextos gerados pelo ANTLR chamam o listener gerado no pacote do parser.
public interface GramaticaListener extends ParseTreeListener, br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.gramatica.parser.GramaticaListener {
	/**
	 * Enter a parse tree node of type {@link GramaticaParser.RegraContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterRegra(GramaticaParser.RegraContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.RegraContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitRegra(GramaticaParser.RegraContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.StatementContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStatement(GramaticaParser.StatementContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.StatementContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStatement(GramaticaParser.StatementContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParExpressionContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParExpression(GramaticaParser.ParExpressionContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParExpressionContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParExpression(GramaticaParser.ParExpressionContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.CasoBlockStatementGroupContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCasoBlockStatementGroup(GramaticaParser.CasoBlockStatementGroupContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.CasoBlockStatementGroupContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCasoBlockStatementGroup(GramaticaParser.CasoBlockStatementGroupContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.ExpressionContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpression(GramaticaParser.ExpressionContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.ExpressionContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpression(GramaticaParser.ExpressionContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.OpRewriterContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOpRewriter(GramaticaParser.OpRewriterContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.OpRewriterContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOpRewriter(GramaticaParser.OpRewriterContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.OpNaoRewriterContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOpNaoRewriter(GramaticaParser.OpNaoRewriterContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.OpNaoRewriterContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOpNaoRewriter(GramaticaParser.OpNaoRewriterContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.OperadorNaoRewriterContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOperadorNaoRewriter(GramaticaParser.OperadorNaoRewriterContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.OperadorNaoRewriterContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOperadorNaoRewriter(GramaticaParser.OperadorNaoRewriterContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.OperadorRewriterContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOperadorRewriter(GramaticaParser.OperadorRewriterContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.OperadorRewriterContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOperadorRewriter(GramaticaParser.OperadorRewriterContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.OperadorSinalContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOperadorSinal(GramaticaParser.OperadorSinalContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.OperadorSinalContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOperadorSinal(GramaticaParser.OperadorSinalContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.OperadorOUContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOperadorOU(GramaticaParser.OperadorOUContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.OperadorOUContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOperadorOU(GramaticaParser.OperadorOUContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.OperadorEContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOperadorE(GramaticaParser.OperadorEContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.OperadorEContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOperadorE(GramaticaParser.OperadorEContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.OperadorEQContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOperadorEQ(GramaticaParser.OperadorEQContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.OperadorEQContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOperadorEQ(GramaticaParser.OperadorEQContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.OperadorNEContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOperadorNE(GramaticaParser.OperadorNEContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.OperadorNEContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOperadorNE(GramaticaParser.OperadorNEContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.OperadorEmContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterOperadorEm(GramaticaParser.OperadorEmContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.OperadorEmContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitOperadorEm(GramaticaParser.OperadorEmContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.PrimaryContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterPrimary(GramaticaParser.PrimaryContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.PrimaryContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitPrimary(GramaticaParser.PrimaryContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.LiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLiteral(GramaticaParser.LiteralContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.LiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLiteral(GramaticaParser.LiteralContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.NumeroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNumero(GramaticaParser.NumeroContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.NumeroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNumero(GramaticaParser.NumeroContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.TabelaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTabela(GramaticaParser.TabelaContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.TabelaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTabela(GramaticaParser.TabelaContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.ColunaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterColuna(GramaticaParser.ColunaContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.ColunaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitColuna(GramaticaParser.ColunaContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.ListaEmContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterListaEm(GramaticaParser.ListaEmContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.ListaEmContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitListaEm(GramaticaParser.ListaEmContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Params_lista_emContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams_lista_em(GramaticaParser.Params_lista_emContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Params_lista_emContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams_lista_em(GramaticaParser.Params_lista_emContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.ItemTabelaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterItemTabela(GramaticaParser.ItemTabelaContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.ItemTabelaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitItemTabela(GramaticaParser.ItemTabelaContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Params_item_tabelaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams_item_tabela(GramaticaParser.Params_item_tabelaContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Params_item_tabelaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams_item_tabela(GramaticaParser.Params_item_tabelaContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemTabelaLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemTabelaLiteral(GramaticaParser.ParamItemTabelaLiteralContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemTabelaLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemTabelaLiteral(GramaticaParser.ParamItemTabelaLiteralContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemTabelaInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemTabelaInteiro(GramaticaParser.ParamItemTabelaInteiroContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemTabelaInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemTabelaInteiro(GramaticaParser.ParamItemTabelaInteiroContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemTabelaFuncaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemTabelaFuncao(GramaticaParser.ParamItemTabelaFuncaoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemTabelaFuncaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemTabelaFuncao(GramaticaParser.ParamItemTabelaFuncaoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemTabelaDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemTabelaDolar(GramaticaParser.ParamItemTabelaDolarContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemTabelaDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemTabelaDolar(GramaticaParser.ParamItemTabelaDolarContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.NegacaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNegacao(GramaticaParser.NegacaoContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.NegacaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNegacao(GramaticaParser.NegacaoContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.FuncaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao(GramaticaParser.FuncaoContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.FuncaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao(GramaticaParser.FuncaoContext ctx);

	/**
	 * Enter a parse tree node of type {@link GramaticaParser.IntervaloContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterIntervalo(GramaticaParser.IntervaloContext ctx);

	/**
	 * Exit a parse tree node of type {@link GramaticaParser.IntervaloContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitIntervalo(GramaticaParser.IntervaloContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Item_funcao_somaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterItem_funcao_soma(GramaticaParser.Item_funcao_somaContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Item_funcao_somaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitItem_funcao_soma(GramaticaParser.Item_funcao_somaContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Params_item_funcao_somaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams_item_funcao_soma(GramaticaParser.Params_item_funcao_somaContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Params_item_funcao_somaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams_item_funcao_soma(GramaticaParser.Params_item_funcao_somaContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoSomaLiteral(GramaticaParser.ParamItemFuncaoSomaLiteralContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoSomaLiteral(GramaticaParser.ParamItemFuncaoSomaLiteralContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoSomaInteiro(GramaticaParser.ParamItemFuncaoSomaInteiroContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoSomaInteiro(GramaticaParser.ParamItemFuncaoSomaInteiroContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaIntervaloContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoSomaIntervalo(GramaticaParser.ParamItemFuncaoSomaIntervaloContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaIntervaloContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoSomaIntervalo(GramaticaParser.ParamItemFuncaoSomaIntervaloContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaMultContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoSomaMult(GramaticaParser.ParamItemFuncaoSomaMultContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaMultContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoSomaMult(GramaticaParser.ParamItemFuncaoSomaMultContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoSomaDolar(GramaticaParser.ParamItemFuncaoSomaDolarContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoSomaDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoSomaDolar(GramaticaParser.ParamItemFuncaoSomaDolarContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Itens_funcao_preenchidoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterItens_funcao_preenchido(GramaticaParser.Itens_funcao_preenchidoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Itens_funcao_preenchidoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitItens_funcao_preenchido(GramaticaParser.Itens_funcao_preenchidoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Item_funcao_preenchidoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterItem_funcao_preenchido(GramaticaParser.Item_funcao_preenchidoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Item_funcao_preenchidoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitItem_funcao_preenchido(GramaticaParser.Item_funcao_preenchidoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Params_item_funcao_preenchidoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams_item_funcao_preenchido(GramaticaParser.Params_item_funcao_preenchidoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Params_item_funcao_preenchidoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams_item_funcao_preenchido(GramaticaParser.Params_item_funcao_preenchidoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoPreenchidoLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoPreenchidoLiteral(GramaticaParser.ParamItemFuncaoPreenchidoLiteralContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoPreenchidoLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoPreenchidoLiteral(GramaticaParser.ParamItemFuncaoPreenchidoLiteralContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoPreenchidoInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoPreenchidoInteiro(GramaticaParser.ParamItemFuncaoPreenchidoInteiroContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoPreenchidoInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoPreenchidoInteiro(GramaticaParser.ParamItemFuncaoPreenchidoInteiroContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoPreenchidoDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoPreenchidoDolar(GramaticaParser.ParamItemFuncaoPreenchidoDolarContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoPreenchidoDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoPreenchidoDolar(GramaticaParser.ParamItemFuncaoPreenchidoDolarContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Params_funcao_existe_periodoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams_funcao_existe_periodo(GramaticaParser.Params_funcao_existe_periodoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Params_funcao_existe_periodoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams_funcao_existe_periodo(GramaticaParser.Params_funcao_existe_periodoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoTributacaoLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamFuncaoTributacaoLiteral(GramaticaParser.ParamFuncaoTributacaoLiteralContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoTributacaoLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamFuncaoTributacaoLiteral(GramaticaParser.ParamFuncaoTributacaoLiteralContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoTributacaoFuncaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamFuncaoTributacaoFuncao(GramaticaParser.ParamFuncaoTributacaoFuncaoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoTributacaoFuncaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamFuncaoTributacaoFuncao(GramaticaParser.ParamFuncaoTributacaoFuncaoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Item_funcao_existeContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterItem_funcao_existe(GramaticaParser.Item_funcao_existeContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Item_funcao_existeContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitItem_funcao_existe(GramaticaParser.Item_funcao_existeContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Params_item_funcao_existeContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams_item_funcao_existe(GramaticaParser.Params_item_funcao_existeContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Params_item_funcao_existeContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams_item_funcao_existe(GramaticaParser.Params_item_funcao_existeContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoExisteLiteral(GramaticaParser.ParamItemFuncaoExisteLiteralContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoExisteLiteral(GramaticaParser.ParamItemFuncaoExisteLiteralContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoExisteInteiro(GramaticaParser.ParamItemFuncaoExisteInteiroContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoExisteInteiro(GramaticaParser.ParamItemFuncaoExisteInteiroContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteIntervaloContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoExisteIntervalo(GramaticaParser.ParamItemFuncaoExisteIntervaloContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteIntervaloContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoExisteIntervalo(GramaticaParser.ParamItemFuncaoExisteIntervaloContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteMultContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoExisteMult(GramaticaParser.ParamItemFuncaoExisteMultContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteMultContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoExisteMult(GramaticaParser.ParamItemFuncaoExisteMultContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoExisteDolar(GramaticaParser.ParamItemFuncaoExisteDolarContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoExisteDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoExisteDolar(GramaticaParser.ParamItemFuncaoExisteDolarContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Item_funcao_contarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterItem_funcao_contar(GramaticaParser.Item_funcao_contarContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Item_funcao_contarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitItem_funcao_contar(GramaticaParser.Item_funcao_contarContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Params_item_funcao_contarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams_item_funcao_contar(GramaticaParser.Params_item_funcao_contarContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Params_item_funcao_contarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams_item_funcao_contar(GramaticaParser.Params_item_funcao_contarContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoContarLiteral(GramaticaParser.ParamItemFuncaoContarLiteralContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoContarLiteral(GramaticaParser.ParamItemFuncaoContarLiteralContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoContarInteiro(GramaticaParser.ParamItemFuncaoContarInteiroContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarInteiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoContarInteiro(GramaticaParser.ParamItemFuncaoContarInteiroContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarIntervaloContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoContarIntervalo(GramaticaParser.ParamItemFuncaoContarIntervaloContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarIntervaloContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoContarIntervalo(GramaticaParser.ParamItemFuncaoContarIntervaloContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarMultContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoContarMult(GramaticaParser.ParamItemFuncaoContarMultContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarMultContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoContarMult(GramaticaParser.ParamItemFuncaoContarMultContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamItemFuncaoContarDolar(GramaticaParser.ParamItemFuncaoContarDolarContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamItemFuncaoContarDolarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamItemFuncaoContarDolar(GramaticaParser.ParamItemFuncaoContarDolarContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Params_funcao_trimestre_tributacaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParams_funcao_trimestre_tributacao(GramaticaParser.Params_funcao_trimestre_tributacaoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Params_funcao_trimestre_tributacaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParams_funcao_trimestre_tributacao(GramaticaParser.Params_funcao_trimestre_tributacaoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_mesContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_mes(GramaticaParser.Param_funcao_mesContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_mesContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_mes(GramaticaParser.Param_funcao_mesContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_anoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_ano(GramaticaParser.Param_funcao_anoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_anoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_ano(GramaticaParser.Param_funcao_anoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamFuncaoBalRedLiteral(GramaticaParser.ParamFuncaoBalRedLiteralContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedLiteralContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamFuncaoBalRedLiteral(GramaticaParser.ParamFuncaoBalRedLiteralContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoAtualContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamFuncaoBalRedFunPeriodoAtual(GramaticaParser.ParamFuncaoBalRedFunPeriodoAtualContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoAtualContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamFuncaoBalRedFunPeriodoAtual(GramaticaParser.ParamFuncaoBalRedFunPeriodoAtualContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoPosteriorContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamFuncaoBalRedFunPeriodoPosterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoPosteriorContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoPosteriorContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamFuncaoBalRedFunPeriodoPosterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoPosteriorContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoAnteriorContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamFuncaoBalRedFunPeriodoAnterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoAnteriorContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoAnteriorContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamFuncaoBalRedFunPeriodoAnterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoAnteriorContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoPrimeiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamFuncaoBalRedFunPeriodoPrimeiro(GramaticaParser.ParamFuncaoBalRedFunPeriodoPrimeiroContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoPrimeiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamFuncaoBalRedFunPeriodoPrimeiro(GramaticaParser.ParamFuncaoBalRedFunPeriodoPrimeiroContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoUltimoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParamFuncaoBalRedFunPeriodoUltimo(GramaticaParser.ParamFuncaoBalRedFunPeriodoUltimoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.ParamFuncaoBalRedFunPeriodoUltimoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParamFuncaoBalRedFunPeriodoUltimo(GramaticaParser.ParamFuncaoBalRedFunPeriodoUltimoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_creditoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_credito(GramaticaParser.Param_funcao_creditoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_creditoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_credito(GramaticaParser.Param_funcao_creditoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_debitoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_debito(GramaticaParser.Param_funcao_debitoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_debitoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_debito(GramaticaParser.Param_funcao_debitoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_t_dreContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_t_dre(GramaticaParser.Param_funcao_t_dreContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_t_dreContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_t_dre(GramaticaParser.Param_funcao_t_dreContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_arredContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_arred(GramaticaParser.Param_funcao_arredContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_arredContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_arred(GramaticaParser.Param_funcao_arredContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_periodo_mesContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_periodo_mes(GramaticaParser.Param_funcao_periodo_mesContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_periodo_mesContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_periodo_mes(GramaticaParser.Param_funcao_periodo_mesContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_absContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_abs(GramaticaParser.Param_funcao_absContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_absContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_abs(GramaticaParser.Param_funcao_absContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_soma_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_soma_se(GramaticaParser.Param_funcao_soma_seContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_soma_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_soma_se(GramaticaParser.Param_funcao_soma_seContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_contar_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_contar_se(GramaticaParser.Param_funcao_contar_seContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_contar_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_contar_se(GramaticaParser.Param_funcao_contar_seContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_existe_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_existe_se(GramaticaParser.Param_funcao_existe_seContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_existe_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_existe_se(GramaticaParser.Param_funcao_existe_seContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_tamanhoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParam_funcao_tamanho(GramaticaParser.Param_funcao_tamanhoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Param_funcao_tamanhoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParam_funcao_tamanho(GramaticaParser.Param_funcao_tamanhoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_somaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_soma(GramaticaParser.Funcao_somaContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_somaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_soma(GramaticaParser.Funcao_somaContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_soma_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_soma_se(GramaticaParser.Funcao_soma_seContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_soma_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_soma_se(GramaticaParser.Funcao_soma_seContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_existe_periodoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_existe_periodo(GramaticaParser.Funcao_existe_periodoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_existe_periodoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_existe_periodo(GramaticaParser.Funcao_existe_periodoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_atualContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_periodo_atual(GramaticaParser.Funcao_periodo_atualContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_atualContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_periodo_atual(GramaticaParser.Funcao_periodo_atualContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_posteriorContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_periodo_posterior(GramaticaParser.Funcao_periodo_posteriorContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_posteriorContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_periodo_posterior(GramaticaParser.Funcao_periodo_posteriorContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_anteriorContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_periodo_anterior(GramaticaParser.Funcao_periodo_anteriorContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_anteriorContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_periodo_anterior(GramaticaParser.Funcao_periodo_anteriorContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_primeiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_periodo_primeiro(GramaticaParser.Funcao_periodo_primeiroContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_primeiroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_periodo_primeiro(GramaticaParser.Funcao_periodo_primeiroContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_ultimoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_periodo_ultimo(GramaticaParser.Funcao_periodo_ultimoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_ultimoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_periodo_ultimo(GramaticaParser.Funcao_periodo_ultimoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_tributacaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_tributacao(GramaticaParser.Funcao_tributacaoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_tributacaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_tributacao(GramaticaParser.Funcao_tributacaoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_existeContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_existe(GramaticaParser.Funcao_existeContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_existeContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_existe(GramaticaParser.Funcao_existeContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_existe_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_existe_se(GramaticaParser.Funcao_existe_seContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_existe_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_existe_se(GramaticaParser.Funcao_existe_seContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_contarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_contar(GramaticaParser.Funcao_contarContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_contarContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_contar(GramaticaParser.Funcao_contarContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_contar_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_contar_se(GramaticaParser.Funcao_contar_seContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_contar_seContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_contar_se(GramaticaParser.Funcao_contar_seContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_preenchidoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_preenchido(GramaticaParser.Funcao_preenchidoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_preenchidoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_preenchido(GramaticaParser.Funcao_preenchidoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_tamanhoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_tamanho(GramaticaParser.Funcao_tamanhoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_tamanhoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_tamanho(GramaticaParser.Funcao_tamanhoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_creditoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_credito(GramaticaParser.Funcao_creditoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_creditoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_credito(GramaticaParser.Funcao_creditoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_debitoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_debito(GramaticaParser.Funcao_debitoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_debitoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_debito(GramaticaParser.Funcao_debitoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_trimestre_tributacaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_trimestre_tributacao(GramaticaParser.Funcao_trimestre_tributacaoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_trimestre_tributacaoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_trimestre_tributacao(GramaticaParser.Funcao_trimestre_tributacaoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_mesContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_mes(GramaticaParser.Funcao_mesContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_mesContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_mes(GramaticaParser.Funcao_mesContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_anoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_ano(GramaticaParser.Funcao_anoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_anoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_ano(GramaticaParser.Funcao_anoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_bal_redContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_bal_red(GramaticaParser.Funcao_bal_redContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_bal_redContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_bal_red(GramaticaParser.Funcao_bal_redContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_meses_periodoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_meses_periodo(GramaticaParser.Funcao_meses_periodoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_meses_periodoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_meses_periodo(GramaticaParser.Funcao_meses_periodoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_t_dreContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_t_dre(GramaticaParser.Funcao_t_dreContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_t_dreContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_t_dre(GramaticaParser.Funcao_t_dreContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_arredContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_arred(GramaticaParser.Funcao_arredContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_arredContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_arred(GramaticaParser.Funcao_arredContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_mesContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_periodo_mes(GramaticaParser.Funcao_periodo_mesContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_periodo_mesContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_periodo_mes(GramaticaParser.Funcao_periodo_mesContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_absContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_abs(GramaticaParser.Funcao_absContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_absContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_abs(GramaticaParser.Funcao_absContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_avisoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_aviso(GramaticaParser.Funcao_avisoContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_avisoContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_aviso(GramaticaParser.Funcao_avisoContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_erroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_erro(GramaticaParser.Funcao_erroContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_erroContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_erro(GramaticaParser.Funcao_erroContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_desabilitaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_desabilita(GramaticaParser.Funcao_desabilitaContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_desabilitaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_desabilita(GramaticaParser.Funcao_desabilitaContext ctx);

	/**
	 * Enter a parse tree node of type
	 * {@link GramaticaParser.Funcao_ocultaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFuncao_oculta(GramaticaParser.Funcao_ocultaContext ctx);

	/**
	 * Exit a parse tree node of type
	 * {@link GramaticaParser.Funcao_ocultaContext}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFuncao_oculta(GramaticaParser.Funcao_ocultaContext ctx);
}
