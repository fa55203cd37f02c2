/*
 * Supplies a do-nothing implementation of every callback the GramaticaListener type requires: one
 * enter and one exit method per GramaticaParser context type, plus the four generic hooks for any
 * rule, token leaf and error leaf. An ANTLR ParseTreeWalker drives it by walking a parse tree
 * depth first. On reaching a rule node it calls enterEveryRule and then the rule-specific enter
 * method, visits the children left to right, then calls the rule-specific exit method followed by
 * exitEveryRule. The class holds no state, so subclasses inherit these empty bodies and override
 * only the callbacks they need.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.listeners;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.gramatica.parser.GramaticaParser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * The class is not abstract, so an instance can be walked as it is and has no effect. It
 * implements the listener interface, so every abstract method that GramaticaListener declares must
 * have a body here or this class stops compiling. This list of pairs must therefore stay in step
 * with the interface whenever the parser types change.
 */
public class GramaticaBaseListener implements GramaticaListener {
	/**
	 * Runs before any callback of the node's descendants. The walker starts only once parsing has
	 * built the whole tree, so ctx already holds all its children here. The only difference from
	 * exitRegra is when it runs relative to the descendants' callbacks.
	 */
	@Override
	public void enterRegra(GramaticaParser.RegraContext ctx) {
	}

	/**
	 * Runs after every descendant's callbacks have finished, so values produced while walking the
	 * subtree are all available here. Worked order: take a RegraContext whose only child is a
	 * StatementContext with only token children. The calls are enterEveryRule, enterRegra,
	 * enterEveryRule, enterStatement, the visitTerminal calls for the statement's tokens,
	 * exitStatement, exitEveryRule, exitRegra, exitEveryRule.
	 */
	@Override
	public void exitRegra(GramaticaParser.RegraContext ctx) {
	}

	/**
	 * If a StatementContext sits inside another StatementContext, the inner node's whole
	 * enter/exit pair runs between the outer node's pair. A subclass that keeps per-node state in
	 * a single field must therefore save and restore it, for instance with a stack.
	 */
	@Override
	public void enterStatement(GramaticaParser.StatementContext ctx) {
	}

	@Override
	public void exitStatement(GramaticaParser.StatementContext ctx) {
	}

	/**
	 * Callbacks return void, so a subclass that computes a value for this node cannot hand it back
	 * through the walker. It has to keep the value in a field or in a map keyed by the context,
	 * such as ANTLR's ParseTreeProperty, for the parent's exit method to read.
	 */
	@Override
	public void enterParExpression(GramaticaParser.ParExpressionContext ctx) {
	}

	@Override
	public void exitParExpression(GramaticaParser.ParExpressionContext ctx) {
	}

	/**
	 * A subclass may override only one method of a pair. The other keeps this empty body and the
	 * walker still calls it, which costs a call and nothing more.
	 */
	@Override
	public void enterCasoBlockStatementGroup(GramaticaParser.CasoBlockStatementGroupContext ctx) {
	}

	@Override
	public void exitCasoBlockStatementGroup(GramaticaParser.CasoBlockStatementGroupContext ctx) {
	}

	/**
	 * When the parser recovered from a syntax error inside this rule, ctx.exception is set and the
	 * node may have fewer children than a successful match gives. Generated child accessors return
	 * null for an absent child, so overrides must not assume every accessor returns a node.
	 */
	@Override
	public void enterExpression(GramaticaParser.ExpressionContext ctx) {
	}

	@Override
	public void exitExpression(GramaticaParser.ExpressionContext ctx) {
	}

	/**
	 * Each generated context class routes the walker to its own pair of methods, so a node reaches
	 * only the pair named after its concrete context class. OpRewriterContext nodes never trigger
	 * the OpNaoRewriter methods below, and OpNaoRewriterContext nodes never trigger these.
	 */
	@Override
	public void enterOpRewriter(GramaticaParser.OpRewriterContext ctx) {
	}

	@Override
	public void exitOpRewriter(GramaticaParser.OpRewriterContext ctx) {
	}

	@Override
	public void enterOpNaoRewriter(GramaticaParser.OpNaoRewriterContext ctx) {
	}

	@Override
	public void exitOpNaoRewriter(GramaticaParser.OpNaoRewriterContext ctx) {
	}

	@Override
	public void enterOperadorNaoRewriter(GramaticaParser.OperadorNaoRewriterContext ctx) {
	}

	@Override
	public void exitOperadorNaoRewriter(GramaticaParser.OperadorNaoRewriterContext ctx) {
	}

	@Override
	public void enterOperadorRewriter(GramaticaParser.OperadorRewriterContext ctx) {
	}

	@Override
	public void exitOperadorRewriter(GramaticaParser.OperadorRewriterContext ctx) {
	}

	/**
	 * An exception thrown from any override propagates out of ParseTreeWalker.walk and ends the
	 * walk at once. The remaining exit callbacks of the enclosing nodes are not called, so state
	 * opened in enter methods is left as it was.
	 */
	@Override
	public void enterOperadorSinal(GramaticaParser.OperadorSinalContext ctx) {
	}

	@Override
	public void exitOperadorSinal(GramaticaParser.OperadorSinalContext ctx) {
	}

	@Override
	public void enterOperadorOU(GramaticaParser.OperadorOUContext ctx) {
	}

	@Override
	public void exitOperadorOU(GramaticaParser.OperadorOUContext ctx) {
	}

	@Override
	public void enterOperadorE(GramaticaParser.OperadorEContext ctx) {
	}

	@Override
	public void exitOperadorE(GramaticaParser.OperadorEContext ctx) {
	}

	/**
	 * Siblings are visited left to right in the order the parser matched them. For two children A
	 * then B, every callback under A completes before enterEveryRule is called for B.
	 */
	@Override
	public void enterOperadorEQ(GramaticaParser.OperadorEQContext ctx) {
	}

	@Override
	public void exitOperadorEQ(GramaticaParser.OperadorEQContext ctx) {
	}

	@Override
	public void enterOperadorNE(GramaticaParser.OperadorNEContext ctx) {
	}

	@Override
	public void exitOperadorNE(GramaticaParser.OperadorNEContext ctx) {
	}

	@Override
	public void enterOperadorEm(GramaticaParser.OperadorEmContext ctx) {
	}

	@Override
	public void exitOperadorEm(GramaticaParser.OperadorEmContext ctx) {
	}

	/**
	 * The ctx passed to each callback is the tree node itself, so it is never null when the call
	 * comes from ParseTreeWalker. It is the same object for the enter call and the exit call of a
	 * node, so it can serve as a key that links the two.
	 */
	@Override
	public void enterPrimary(GramaticaParser.PrimaryContext ctx) {
	}

	@Override
	public void exitPrimary(GramaticaParser.PrimaryContext ctx) {
	}

	@Override
	public void enterLiteral(GramaticaParser.LiteralContext ctx) {
	}

	@Override
	public void exitLiteral(GramaticaParser.LiteralContext ctx) {
	}

	@Override
	public void enterNumero(GramaticaParser.NumeroContext ctx) {
	}

	@Override
	public void exitNumero(GramaticaParser.NumeroContext ctx) {
	}

	/**
	 * A walk is a single depth-first pass that never revisits a node, so each of these two methods
	 * fires exactly once per TabelaContext node per walk.
	 */
	@Override
	public void enterTabela(GramaticaParser.TabelaContext ctx) {
	}

	@Override
	public void exitTabela(GramaticaParser.TabelaContext ctx) {
	}

	@Override
	public void enterColuna(GramaticaParser.ColunaContext ctx) {
	}

	@Override
	public void exitColuna(GramaticaParser.ColunaContext ctx) {
	}

	@Override
	public void enterListaEm(GramaticaParser.ListaEmContext ctx) {
	}

	@Override
	public void exitListaEm(GramaticaParser.ListaEmContext ctx) {
	}

	@Override
	public void enterParams_lista_em(GramaticaParser.Params_lista_emContext ctx) {
	}

	@Override
	public void exitParams_lista_em(GramaticaParser.Params_lista_emContext ctx) {
	}

	@Override
	public void enterItemTabela(GramaticaParser.ItemTabelaContext ctx) {
	}

	@Override
	public void exitItemTabela(GramaticaParser.ItemTabelaContext ctx) {
	}

	@Override
	public void enterParams_item_tabela(GramaticaParser.Params_item_tabelaContext ctx) {
	}

	@Override
	public void exitParams_item_tabela(GramaticaParser.Params_item_tabelaContext ctx) {
	}

	/**
	 * ParamItemTabelaLiteral, ParamItemTabelaInteiro, ParamItemTabelaFuncao and
	 * ParamItemTabelaDolar each have their own context type. A subclass handling all of them must
	 * override each pair separately, because no callback common to these four types exists here
	 * apart from enterEveryRule and exitEveryRule.
	 */
	@Override
	public void enterParamItemTabelaLiteral(GramaticaParser.ParamItemTabelaLiteralContext ctx) {
	}

	@Override
	public void exitParamItemTabelaLiteral(GramaticaParser.ParamItemTabelaLiteralContext ctx) {
	}

	@Override
	public void enterParamItemTabelaInteiro(GramaticaParser.ParamItemTabelaInteiroContext ctx) {
	}

	@Override
	public void exitParamItemTabelaInteiro(GramaticaParser.ParamItemTabelaInteiroContext ctx) {
	}

	@Override
	public void enterParamItemTabelaFuncao(GramaticaParser.ParamItemTabelaFuncaoContext ctx) {
	}

	@Override
	public void exitParamItemTabelaFuncao(GramaticaParser.ParamItemTabelaFuncaoContext ctx) {
	}

	@Override
	public void enterParamItemTabelaDolar(GramaticaParser.ParamItemTabelaDolarContext ctx) {
	}

	@Override
	public void exitParamItemTabelaDolar(GramaticaParser.ParamItemTabelaDolarContext ctx) {
	}

	@Override
	public void enterNegacao(GramaticaParser.NegacaoContext ctx) {
	}

	@Override
	public void exitNegacao(GramaticaParser.NegacaoContext ctx) {
	}

	@Override
	public void enterFuncao(GramaticaParser.FuncaoContext ctx) {
	}

	@Override
	public void exitFuncao(GramaticaParser.FuncaoContext ctx) {
	}

	@Override
	public void enterIntervalo(GramaticaParser.IntervaloContext ctx) {
	}

	@Override
	public void exitIntervalo(GramaticaParser.IntervaloContext ctx) {
	}

	/**
	 * Any body added to a method here runs for every subclass that does not override it, because
	 * they all inherit these defaults.
	 */
	@Override
	public void enterItem_funcao_soma(GramaticaParser.Item_funcao_somaContext ctx) {
	}

	@Override
	public void exitItem_funcao_soma(GramaticaParser.Item_funcao_somaContext ctx) {
	}

	@Override
	public void enterParams_item_funcao_soma(GramaticaParser.Params_item_funcao_somaContext ctx) {
	}

	@Override
	public void exitParams_item_funcao_soma(GramaticaParser.Params_item_funcao_somaContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoSomaLiteral(GramaticaParser.ParamItemFuncaoSomaLiteralContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoSomaLiteral(GramaticaParser.ParamItemFuncaoSomaLiteralContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoSomaInteiro(GramaticaParser.ParamItemFuncaoSomaInteiroContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoSomaInteiro(GramaticaParser.ParamItemFuncaoSomaInteiroContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoSomaIntervalo(GramaticaParser.ParamItemFuncaoSomaIntervaloContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoSomaIntervalo(GramaticaParser.ParamItemFuncaoSomaIntervaloContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoSomaMult(GramaticaParser.ParamItemFuncaoSomaMultContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoSomaMult(GramaticaParser.ParamItemFuncaoSomaMultContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoSomaDolar(GramaticaParser.ParamItemFuncaoSomaDolarContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoSomaDolar(GramaticaParser.ParamItemFuncaoSomaDolarContext ctx) {
	}

	/**
	 * The same listener instance can be passed to several walks. This class keeps nothing between
	 * them, so any state carried from one walk to the next comes only from fields a subclass adds.
	 */
	@Override
	public void enterItens_funcao_preenchido(GramaticaParser.Itens_funcao_preenchidoContext ctx) {
	}

	@Override
	public void exitItens_funcao_preenchido(GramaticaParser.Itens_funcao_preenchidoContext ctx) {
	}

	@Override
	public void enterItem_funcao_preenchido(GramaticaParser.Item_funcao_preenchidoContext ctx) {
	}

	@Override
	public void exitItem_funcao_preenchido(GramaticaParser.Item_funcao_preenchidoContext ctx) {
	}

	@Override
	public void enterParams_item_funcao_preenchido(GramaticaParser.Params_item_funcao_preenchidoContext ctx) {
	}

	@Override
	public void exitParams_item_funcao_preenchido(GramaticaParser.Params_item_funcao_preenchidoContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoPreenchidoLiteral(GramaticaParser.ParamItemFuncaoPreenchidoLiteralContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoPreenchidoLiteral(GramaticaParser.ParamItemFuncaoPreenchidoLiteralContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoPreenchidoInteiro(GramaticaParser.ParamItemFuncaoPreenchidoInteiroContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoPreenchidoInteiro(GramaticaParser.ParamItemFuncaoPreenchidoInteiroContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoPreenchidoDolar(GramaticaParser.ParamItemFuncaoPreenchidoDolarContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoPreenchidoDolar(GramaticaParser.ParamItemFuncaoPreenchidoDolarContext ctx) {
	}

	/**
	 * These bodies do nothing, so an override need not call super, and calling it has no effect.
	 */
	@Override
	public void enterParams_funcao_existe_periodo(GramaticaParser.Params_funcao_existe_periodoContext ctx) {
	}

	@Override
	public void exitParams_funcao_existe_periodo(GramaticaParser.Params_funcao_existe_periodoContext ctx) {
	}

	@Override
	public void enterParamFuncaoTributacaoLiteral(GramaticaParser.ParamFuncaoTributacaoLiteralContext ctx) {
	}

	@Override
	public void exitParamFuncaoTributacaoLiteral(GramaticaParser.ParamFuncaoTributacaoLiteralContext ctx) {
	}

	@Override
	public void enterParamFuncaoTributacaoFuncao(GramaticaParser.ParamFuncaoTributacaoFuncaoContext ctx) {
	}

	@Override
	public void exitParamFuncaoTributacaoFuncao(GramaticaParser.ParamFuncaoTributacaoFuncaoContext ctx) {
	}

	@Override
	public void enterItem_funcao_existe(GramaticaParser.Item_funcao_existeContext ctx) {
	}

	@Override
	public void exitItem_funcao_existe(GramaticaParser.Item_funcao_existeContext ctx) {
	}

	@Override
	public void enterParams_item_funcao_existe(GramaticaParser.Params_item_funcao_existeContext ctx) {
	}

	@Override
	public void exitParams_item_funcao_existe(GramaticaParser.Params_item_funcao_existeContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoExisteLiteral(GramaticaParser.ParamItemFuncaoExisteLiteralContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoExisteLiteral(GramaticaParser.ParamItemFuncaoExisteLiteralContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoExisteInteiro(GramaticaParser.ParamItemFuncaoExisteInteiroContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoExisteInteiro(GramaticaParser.ParamItemFuncaoExisteInteiroContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoExisteIntervalo(GramaticaParser.ParamItemFuncaoExisteIntervaloContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoExisteIntervalo(GramaticaParser.ParamItemFuncaoExisteIntervaloContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoExisteMult(GramaticaParser.ParamItemFuncaoExisteMultContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoExisteMult(GramaticaParser.ParamItemFuncaoExisteMultContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoExisteDolar(GramaticaParser.ParamItemFuncaoExisteDolarContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoExisteDolar(GramaticaParser.ParamItemFuncaoExisteDolarContext ctx) {
	}

	@Override
	public void enterItem_funcao_contar(GramaticaParser.Item_funcao_contarContext ctx) {
	}

	@Override
	public void exitItem_funcao_contar(GramaticaParser.Item_funcao_contarContext ctx) {
	}

	@Override
	public void enterParams_item_funcao_contar(GramaticaParser.Params_item_funcao_contarContext ctx) {
	}

	@Override
	public void exitParams_item_funcao_contar(GramaticaParser.Params_item_funcao_contarContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoContarLiteral(GramaticaParser.ParamItemFuncaoContarLiteralContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoContarLiteral(GramaticaParser.ParamItemFuncaoContarLiteralContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoContarInteiro(GramaticaParser.ParamItemFuncaoContarInteiroContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoContarInteiro(GramaticaParser.ParamItemFuncaoContarInteiroContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoContarIntervalo(GramaticaParser.ParamItemFuncaoContarIntervaloContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoContarIntervalo(GramaticaParser.ParamItemFuncaoContarIntervaloContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoContarMult(GramaticaParser.ParamItemFuncaoContarMultContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoContarMult(GramaticaParser.ParamItemFuncaoContarMultContext ctx) {
	}

	@Override
	public void enterParamItemFuncaoContarDolar(GramaticaParser.ParamItemFuncaoContarDolarContext ctx) {
	}

	@Override
	public void exitParamItemFuncaoContarDolar(GramaticaParser.ParamItemFuncaoContarDolarContext ctx) {
	}

	/**
	 * A listener cannot skip a subtree, because the walker descends into every child regardless of
	 * what an enter method does. Filtering must be done by checking ctx, or by state set in an
	 * enclosing enter method.
	 */
	@Override
	public void enterParams_funcao_trimestre_tributacao(GramaticaParser.Params_funcao_trimestre_tributacaoContext ctx) {
	}

	@Override
	public void exitParams_funcao_trimestre_tributacao(GramaticaParser.Params_funcao_trimestre_tributacaoContext ctx) {
	}

	@Override
	public void enterParam_funcao_mes(GramaticaParser.Param_funcao_mesContext ctx) {
	}

	@Override
	public void exitParam_funcao_mes(GramaticaParser.Param_funcao_mesContext ctx) {
	}

	@Override
	public void enterParam_funcao_ano(GramaticaParser.Param_funcao_anoContext ctx) {
	}

	@Override
	public void exitParam_funcao_ano(GramaticaParser.Param_funcao_anoContext ctx) {
	}

	@Override
	public void enterParamFuncaoBalRedLiteral(GramaticaParser.ParamFuncaoBalRedLiteralContext ctx) {
	}

	@Override
	public void exitParamFuncaoBalRedLiteral(GramaticaParser.ParamFuncaoBalRedLiteralContext ctx) {
	}

	@Override
	public void enterParamFuncaoBalRedFunPeriodoAtual(GramaticaParser.ParamFuncaoBalRedFunPeriodoAtualContext ctx) {
	}

	@Override
	public void exitParamFuncaoBalRedFunPeriodoAtual(GramaticaParser.ParamFuncaoBalRedFunPeriodoAtualContext ctx) {
	}

	@Override
	public void enterParamFuncaoBalRedFunPeriodoPosterior(
			GramaticaParser.ParamFuncaoBalRedFunPeriodoPosteriorContext ctx) {
	}

	@Override
	public void exitParamFuncaoBalRedFunPeriodoPosterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoPosteriorContext ctx) {
	}

	@Override
	public void enterParamFuncaoBalRedFunPeriodoAnterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoAnteriorContext ctx) {
	}

	@Override
	public void exitParamFuncaoBalRedFunPeriodoAnterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoAnteriorContext ctx) {
	}

	@Override
	public void enterParamFuncaoBalRedFunPeriodoPrimeiro(
			GramaticaParser.ParamFuncaoBalRedFunPeriodoPrimeiroContext ctx) {
	}

	@Override
	public void exitParamFuncaoBalRedFunPeriodoPrimeiro(GramaticaParser.ParamFuncaoBalRedFunPeriodoPrimeiroContext ctx) {
	}

	@Override
	public void enterParamFuncaoBalRedFunPeriodoUltimo(GramaticaParser.ParamFuncaoBalRedFunPeriodoUltimoContext ctx) {
	}

	@Override
	public void exitParamFuncaoBalRedFunPeriodoUltimo(GramaticaParser.ParamFuncaoBalRedFunPeriodoUltimoContext ctx) {
	}

	@Override
	public void enterParam_funcao_credito(GramaticaParser.Param_funcao_creditoContext ctx) {
	}

	@Override
	public void exitParam_funcao_credito(GramaticaParser.Param_funcao_creditoContext ctx) {
	}

	@Override
	public void enterParam_funcao_debito(GramaticaParser.Param_funcao_debitoContext ctx) {
	}

	@Override
	public void exitParam_funcao_debito(GramaticaParser.Param_funcao_debitoContext ctx) {
	}

	@Override
	public void enterParam_funcao_t_dre(GramaticaParser.Param_funcao_t_dreContext ctx) {
	}

	@Override
	public void exitParam_funcao_t_dre(GramaticaParser.Param_funcao_t_dreContext ctx) {
	}

	@Override
	public void enterParam_funcao_arred(GramaticaParser.Param_funcao_arredContext ctx) {
	}

	@Override
	public void exitParam_funcao_arred(GramaticaParser.Param_funcao_arredContext ctx) {
	}

	@Override
	public void enterParam_funcao_periodo_mes(GramaticaParser.Param_funcao_periodo_mesContext ctx) {
	}

	@Override
	public void exitParam_funcao_periodo_mes(GramaticaParser.Param_funcao_periodo_mesContext ctx) {
	}

	@Override
	public void enterParam_funcao_abs(GramaticaParser.Param_funcao_absContext ctx) {
	}

	@Override
	public void exitParam_funcao_abs(GramaticaParser.Param_funcao_absContext ctx) {
	}

	@Override
	public void enterParam_funcao_soma_se(GramaticaParser.Param_funcao_soma_seContext ctx) {
	}

	@Override
	public void exitParam_funcao_soma_se(GramaticaParser.Param_funcao_soma_seContext ctx) {
	}

	@Override
	public void enterParam_funcao_contar_se(GramaticaParser.Param_funcao_contar_seContext ctx) {
	}

	@Override
	public void exitParam_funcao_contar_se(GramaticaParser.Param_funcao_contar_seContext ctx) {
	}

	@Override
	public void enterParam_funcao_existe_se(GramaticaParser.Param_funcao_existe_seContext ctx) {
	}

	@Override
	public void exitParam_funcao_existe_se(GramaticaParser.Param_funcao_existe_seContext ctx) {
	}

	@Override
	public void enterParam_funcao_tamanho(GramaticaParser.Param_funcao_tamanhoContext ctx) {
	}

	@Override
	public void exitParam_funcao_tamanho(GramaticaParser.Param_funcao_tamanhoContext ctx) {
	}

	/**
	 * The text of the whole node is available from ctx.getText() in either method. It is built by
	 * joining the node's token leaves, so it omits any tokens the lexer skipped or sent to a
	 * hidden channel.
	 */
	@Override
	public void enterFuncao_soma(GramaticaParser.Funcao_somaContext ctx) {
	}

	@Override
	public void exitFuncao_soma(GramaticaParser.Funcao_somaContext ctx) {
	}

	@Override
	public void enterFuncao_soma_se(GramaticaParser.Funcao_soma_seContext ctx) {
	}

	@Override
	public void exitFuncao_soma_se(GramaticaParser.Funcao_soma_seContext ctx) {
	}

	@Override
	public void enterFuncao_existe_periodo(GramaticaParser.Funcao_existe_periodoContext ctx) {
	}

	@Override
	public void exitFuncao_existe_periodo(GramaticaParser.Funcao_existe_periodoContext ctx) {
	}

	@Override
	public void enterFuncao_periodo_atual(GramaticaParser.Funcao_periodo_atualContext ctx) {
	}

	@Override
	public void exitFuncao_periodo_atual(GramaticaParser.Funcao_periodo_atualContext ctx) {
	}

	@Override
	public void enterFuncao_periodo_posterior(GramaticaParser.Funcao_periodo_posteriorContext ctx) {
	}

	@Override
	public void exitFuncao_periodo_posterior(GramaticaParser.Funcao_periodo_posteriorContext ctx) {
	}

	@Override
	public void enterFuncao_periodo_anterior(GramaticaParser.Funcao_periodo_anteriorContext ctx) {
	}

	@Override
	public void exitFuncao_periodo_anterior(GramaticaParser.Funcao_periodo_anteriorContext ctx) {
	}

	@Override
	public void enterFuncao_periodo_primeiro(GramaticaParser.Funcao_periodo_primeiroContext ctx) {
	}

	@Override
	public void exitFuncao_periodo_primeiro(GramaticaParser.Funcao_periodo_primeiroContext ctx) {
	}

	@Override
	public void enterFuncao_periodo_ultimo(GramaticaParser.Funcao_periodo_ultimoContext ctx) {
	}

	@Override
	public void exitFuncao_periodo_ultimo(GramaticaParser.Funcao_periodo_ultimoContext ctx) {
	}

	@Override
	public void enterFuncao_tributacao(GramaticaParser.Funcao_tributacaoContext ctx) {
	}

	@Override
	public void exitFuncao_tributacao(GramaticaParser.Funcao_tributacaoContext ctx) {
	}

	@Override
	public void enterFuncao_existe(GramaticaParser.Funcao_existeContext ctx) {
	}

	@Override
	public void exitFuncao_existe(GramaticaParser.Funcao_existeContext ctx) {
	}

	@Override
	public void enterFuncao_existe_se(GramaticaParser.Funcao_existe_seContext ctx) {
	}

	@Override
	public void exitFuncao_existe_se(GramaticaParser.Funcao_existe_seContext ctx) {
	}

	@Override
	public void enterFuncao_contar(GramaticaParser.Funcao_contarContext ctx) {
	}

	@Override
	public void exitFuncao_contar(GramaticaParser.Funcao_contarContext ctx) {
	}

	@Override
	public void enterFuncao_contar_se(GramaticaParser.Funcao_contar_seContext ctx) {
	}

	@Override
	public void exitFuncao_contar_se(GramaticaParser.Funcao_contar_seContext ctx) {
	}

	@Override
	public void enterFuncao_preenchido(GramaticaParser.Funcao_preenchidoContext ctx) {
	}

	@Override
	public void exitFuncao_preenchido(GramaticaParser.Funcao_preenchidoContext ctx) {
	}

	@Override
	public void enterFuncao_tamanho(GramaticaParser.Funcao_tamanhoContext ctx) {
	}

	@Override
	public void exitFuncao_tamanho(GramaticaParser.Funcao_tamanhoContext ctx) {
	}

	@Override
	public void enterFuncao_credito(GramaticaParser.Funcao_creditoContext ctx) {
	}

	@Override
	public void exitFuncao_credito(GramaticaParser.Funcao_creditoContext ctx) {
	}

	@Override
	public void enterFuncao_debito(GramaticaParser.Funcao_debitoContext ctx) {
	}

	@Override
	public void exitFuncao_debito(GramaticaParser.Funcao_debitoContext ctx) {
	}

	@Override
	public void enterFuncao_trimestre_tributacao(GramaticaParser.Funcao_trimestre_tributacaoContext ctx) {
	}

	@Override
	public void exitFuncao_trimestre_tributacao(GramaticaParser.Funcao_trimestre_tributacaoContext ctx) {
	}

	@Override
	public void enterFuncao_mes(GramaticaParser.Funcao_mesContext ctx) {
	}

	@Override
	public void exitFuncao_mes(GramaticaParser.Funcao_mesContext ctx) {
	}

	@Override
	public void enterFuncao_ano(GramaticaParser.Funcao_anoContext ctx) {
	}

	@Override
	public void exitFuncao_ano(GramaticaParser.Funcao_anoContext ctx) {
	}

	@Override
	public void enterFuncao_bal_red(GramaticaParser.Funcao_bal_redContext ctx) {
	}

	@Override
	public void exitFuncao_bal_red(GramaticaParser.Funcao_bal_redContext ctx) {
	}

	@Override
	public void enterFuncao_meses_periodo(GramaticaParser.Funcao_meses_periodoContext ctx) {
	}

	@Override
	public void exitFuncao_meses_periodo(GramaticaParser.Funcao_meses_periodoContext ctx) {
	}

	@Override
	public void enterFuncao_t_dre(GramaticaParser.Funcao_t_dreContext ctx) {
	}

	@Override
	public void exitFuncao_t_dre(GramaticaParser.Funcao_t_dreContext ctx) {
	}

	@Override
	public void enterFuncao_arred(GramaticaParser.Funcao_arredContext ctx) {
	}

	@Override
	public void exitFuncao_arred(GramaticaParser.Funcao_arredContext ctx) {
	}

	@Override
	public void enterFuncao_periodo_mes(GramaticaParser.Funcao_periodo_mesContext ctx) {
	}

	@Override
	public void exitFuncao_periodo_mes(GramaticaParser.Funcao_periodo_mesContext ctx) {
	}

	@Override
	public void enterFuncao_abs(GramaticaParser.Funcao_absContext ctx) {
	}

	@Override
	public void exitFuncao_abs(GramaticaParser.Funcao_absContext ctx) {
	}

	/**
	 * ctx.getStart() and ctx.getStop() return the first and last tokens of this node. Their line
	 * and column values locate the node in the parsed formula.
	 */
	@Override
	public void enterFuncao_aviso(GramaticaParser.Funcao_avisoContext ctx) {
	}

	@Override
	public void exitFuncao_aviso(GramaticaParser.Funcao_avisoContext ctx) {
	}

	@Override
	public void enterFuncao_erro(GramaticaParser.Funcao_erroContext ctx) {
	}

	@Override
	public void exitFuncao_erro(GramaticaParser.Funcao_erroContext ctx) {
	}

	@Override
	public void enterFuncao_desabilita(GramaticaParser.Funcao_desabilitaContext ctx) {
	}

	@Override
	public void exitFuncao_desabilita(GramaticaParser.Funcao_desabilitaContext ctx) {
	}

	@Override
	public void enterFuncao_oculta(GramaticaParser.Funcao_ocultaContext ctx) {
	}

	@Override
	public void exitFuncao_oculta(GramaticaParser.Funcao_ocultaContext ctx) {
	}

	/**
	 * ParseTreeWalker calls this for every rule node, immediately before that node's type-specific
	 * enter method, so logic common to all rules belongs here. Worked example: a depth counter
	 * incremented here and decremented in exitEveryRule reads 1 inside the root's enter callback
	 * and 2 inside a direct child's.
	 */
	public void enterEveryRule(ParserRuleContext parserRuleContext) {
	}

	/**
	 * Called right after the node's type-specific exit method, so it is the last callback for that
	 * node. With the counter above, the value returns to 0 once the root's exitEveryRule has run.
	 */
	public void exitEveryRule(ParserRuleContext parserRuleContext) {
	}

	/**
	 * Receives each token leaf in source order, between the enter and exit calls of its parent
	 * rule. Error leaves do not come here, because the walker tests for ErrorNode first and sends
	 * them to visitErrorNode.
	 */
	public void visitTerminal(TerminalNode terminalNode) {
	}

	/**
	 * Receives the leaves the parser inserted or consumed while recovering from a syntax error.
	 * With the empty body, a walk passes over them without notice. Syntax errors are reported
	 * through the parser's error listeners, not through this method.
	 */
	public void visitErrorNode(ErrorNode errorNode) {
	}
}
