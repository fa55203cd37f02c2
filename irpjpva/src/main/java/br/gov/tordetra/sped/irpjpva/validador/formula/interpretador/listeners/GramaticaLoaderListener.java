/*
 * Walks a parsed validation formula once and gathers what an evaluator needs: the table items it
 * reads, into itens, and one function object per distinct call text, into funcoes. During the same
 * walk a TokenStreamRewriter replaces the logical and comparison operators with &&, ||, ==, != and
 * IN, and replaces each aviso, erro, desabilita and oculta call with its quoted code. The caller
 * reads the rewritten formula from getRewriter afterwards. Conditional functions rebuild their
 * condition text in a builder on pilhaCondicao and collect the items it reads in a set on
 * pilhaItensCondicao; both are pushed when the condition argument is entered and popped when the
 * function exits. Per-function item stacks let calls nest, while scalar fields such as item and
 * paramFuncao carry the last value read by an argument's exit handler to the enclosing function's
 * exit handler.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.listeners;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.ETipoFuncao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.Funcao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.FuncaoTipoItem;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.gramatica.parser.GramaticaParser;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.gramatica.parser.GramaticaParser.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.TokenStreamRewriter;

/**
 * Holds state for one walk only: no method clears itens, funcoes or the stacks, so a second walk
 * with the same instance adds to the first one's results. The handlers rely on the listener order
 * of the walk: enter of a node, then its children, then its exit.
 */
public class GramaticaLoaderListener extends GramaticaBaseListener {
    /**
     * Wraps the token stream given to the constructor; its edits change only the rewriter's view
     * of the tokens, and the tokens' own text is left as parsed.
     */
    private TokenStreamRewriter rewriter;
    /**
     * Every item read by itemTabela, in the order first seen; the LinkedHashSet keeps that order
     * and drops an item equal to one already present, by Item's equals and hashCode.
     */
    public Set<Item> itens = new LinkedHashSet<Item>();
    
    /**
     * One set per open conditional argument, innermost on top; items read anywhere inside that
     * condition, including inside nested functions, are added to the top set.
     */
    public Stack<Set<Item>> pilhaItensCondicao = new Stack<Set<Item>>();
    /**
     * Item being built between enterItemTabela and exitItemTabela; after that it keeps pointing at
     * the last table item read, which is what the mes and ano handlers compare against.
     */
    public Item item;
    /**
     * Parameters of the current table item; a new list per item, filled by carregarParametro.
     */
    public List<Parametro> paramsItem;
    /**
     * Parameter between the enter and exit of one item-parameter node; set back to null once it
     * has been added.
     */
    public Parametro paramItem;
    
    /**
     * Function objects keyed by the exact text of their call; a second call with the same text
     * replaces the earlier entry, so identical calls end up as one entry.
     */
    public Map<String, Funcao> funcoes = new HashMap<String, Funcao>();
    /**
     * Last plain function built; the message functions build one here too but never put it into
     * funcoes.
     */
    public Funcao funcao;
    /**
     * Last argument built by a param exit handler, picked up by the function exit handler that
     * follows; it holds whatever the most recent handler set, so the argument's exit must run
     * before its function's exit.
     */
    public Parametro paramFuncao;
    /**
     * Argument list for functions that take a list; each param handler that sets it makes a new
     * list, replacing the earlier one.
     */
    public List<Parametro> paramsFuncao;
    /**
     * Shared by abs, tamanho, credito, debito, t_dre and arred; each exit builds a fresh object,
     * so the field holds only the last one.
     */
    public FuncaoTipoItem funcaoExpressao;
    public FuncaoTipoItem funcaoSoma;
    public FuncaoTipoItem funcaoSomaSe;
    /**
     * Items of soma and soma_se calls, innermost on top: pushed on entering the item, given its
     * parameters while on top, and popped by whichever of the two functions exits.
     */
    public Stack<Item> pilhaItemFuncaoSoma = new Stack<Item>();
    public Parametro paramItemFuncaoSoma;
    public FuncaoTipoItem funcaoExiste;
    public Item itemFuncaoExiste;
    public FuncaoTipoItem funcaoExisteSe;
    public Stack<Item> pilhaItemFuncaoExiste = new Stack<Item>();
    public Parametro paramItemFuncaoExiste;
    public FuncaoTipoItem funcaoContar;
    public Item itemFuncaoContar;
    public FuncaoTipoItem funcaoContarSe;
    public Stack<Item> pilhaItemFuncaoContar = new Stack<Item>();
    public Parametro paramItemFuncaoContar;
    public FuncaoTipoItem funcaoPreenchido;
    public Item itemFuncaoPreenchido;
    public Parametro paramItemFuncaoPreenchido;
    public FuncaoTipoItem funcaoTamanho;
    public Parametro paramFuncaoTamanho;
    public FuncaoTipoItem funcaoMes;
    /**
     * Holds the value of item seen when each mes call was entered, so its exit can tell whether a
     * new table item was read inside its argument.
     */
    private Stack<Item> pilhaItemFuncaoMes = new Stack<Item>();
    public FuncaoTipoItem funcaoAno;
    /**
     * Same role as pilhaItemFuncaoMes, for ano calls, kept apart so mes and ano calls can nest in
     * each other.
     */
    private Stack<Item> pilhaItemFuncaoAno = new Stack<Item>();
    
    /**
     * Condition text being rebuilt, one builder per open conditional argument; every handler
     * appends only to the top builder, so text read inside a nested condition goes to that
     * condition's builder while it is open.
     */
    Stack<StringBuilder> pilhaCondicao = new Stack<StringBuilder>();
    
    /**
     * The token stream must be the one the walked tree was parsed from, since the rewriter's edits
     * are tied to its tokens.
     */
    public GramaticaLoaderListener(CommonTokenStream tokens) {
        this.rewriter = new TokenStreamRewriter(tokens);
    }
    
    /**
     * Read after the walk; its getText gives the formula with the operator and message
     * replacements applied.
     */
    public TokenStreamRewriter getRewriter() {
        return rewriter;
    }

    /**
     * Returns the field itself, so changes made by the caller show up in this listener.
     */
    public Set<Item> getItens() {
        return itens;
    }

    public Map<String, Funcao> getFuncoes() {
        return funcoes;
    }

    /**
     * Replaces only the start token of the operator node and appends the same symbol to the open
     * condition, so the condition text and the rewritten formula share one syntax. Example: for a
     * condition whose item A, equality operator and number 1 exit in that order, the builder
     * receives A, then ==, then 1, giving A==1.
     */
    public void exitOperadorE(GramaticaParser.OperadorEContext ctx) {
        rewriter.replace(ctx.getStart(), "&&");
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append("&&");
        }
    }
    
    public void exitOperadorOU(GramaticaParser.OperadorOUContext ctx) {
        rewriter.replace(ctx.getStart(), "||");
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append("||");
        }
    }
    
    public void exitOperadorEQ(GramaticaParser.OperadorEQContext ctx) {
        rewriter.replace(ctx.getStart(), "==");
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append("==");
        }
    }
    
    /**
     * Runs on enter rather than exit, so its symbol lands in the condition text before anything
     * appended by this node's children.
     */
    public void enterOperadorNE(GramaticaParser.OperadorNEContext ctx) {
        rewriter.replace(ctx.getStart(), "!=");
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append("!=");
        }
    }
    
    /**
     * Same pattern as the other operator handlers, writing IN to both the rewriter and the
     * condition text.
     */
    public void exitOperadorEm(GramaticaParser.OperadorEmContext ctx) {
        rewriter.replace(ctx.getStart(), "IN");
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append("IN");
        }
    }
    
    /**
     * Parentheses get no handler of their own here, so they are added on enter and exit of the
     * parenthesized node to keep the condition grouped as in the source.
     */
    public void enterParExpression(GramaticaParser.ParExpressionContext ctx) {
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append("(");
        }
    }
    
    public void exitParExpression(GramaticaParser.ParExpressionContext ctx) {
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append(")");
        }
    }
    
    /**
     * Numbers, literals, function calls and signs are copied to the condition text as written,
     * with no rewriting.
     */
    public void exitNumero(GramaticaParser.NumeroContext ctx) {
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append(ctx.getText());
        }
    }
    
    public void exitLiteral(GramaticaParser.LiteralContext ctx) {
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append(ctx.getText());
        }
    }
    
    /**
     * Appends the full text of the call as written in the source.
     */
    public void exitFuncao(GramaticaParser.FuncaoContext ctx) {
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append(ctx.getText());
        }
    }
    
    public void exitOperadorSinal(GramaticaParser.OperadorSinalContext ctx) {
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append(ctx.getText());
        }
    }
    
    /**
     * Appends on enter, using the node's full text.
     */
    public void enterOpNaoRewriter(GramaticaParser.OpNaoRewriterContext ctx) {
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append(ctx.getText());
        }
    }
    
    /**
     * Starts a fresh item and parameter list; the param handlers that run before exitItemTabela
     * add to them.
     */
    public void enterItemTabela(GramaticaParser.ItemTabelaContext ctx) {
        item = new Item();
        paramsItem = new ArrayList<Parametro>();
    }
    
    /**
     * The item's source text is appended to the open condition, so the condition refers to items
     * by the same text stored in Item.setTexto below.
     */
    public void exitItemTabela(GramaticaParser.ItemTabelaContext ctx) {
        if (!pilhaCondicao.isEmpty()) {
            pilhaCondicao.peek().append(ctx.getText());
        }
        item.setTexto(ctx.getText());
        item.setTabela(ctx.tabela().getText());
        // A reference with no column gets the column VALOR. Example: a reference naming table T
        // and no column becomes tabela T, coluna VALOR.
        item.setColuna(ctx.coluna() == null ? "VALOR" : ctx.coluna().getText());
        item.setParams(paramsItem);
        
        // Added even when inside a condition, so itens lists every table item of the formula once,
        // duplicates being dropped by the set.
        itens.add(item);
        // Also recorded for the innermost open condition, if any, so that condition's function
        // links it later.
        if (!pilhaItensCondicao.isEmpty()) {
            pilhaItensCondicao.peek().add(item);
        }
    }
    
    /**
     * Copies the token text of whichever of the four variants matched into both texto and valor; a
     * context of none of them still adds paramItem unchanged.
     */
    private void carregarParametro(Param_item_tabelaContext ctx) {
        if (ctx instanceof ParamItemTabelaLiteralContext) {
            paramItem.setTexto(((ParamItemTabelaLiteralContext)ctx).literal().getText());
            paramItem.setValor(((ParamItemTabelaLiteralContext)ctx).literal().getText());
        } else if (ctx instanceof ParamItemTabelaInteiroContext) {
            paramItem.setTexto(((ParamItemTabelaInteiroContext)ctx).INTEIRO().getText());
            paramItem.setValor(((ParamItemTabelaInteiroContext)ctx).INTEIRO().getText());
        } else if (ctx instanceof ParamItemTabelaFuncaoContext) {
            paramItem.setTexto(((ParamItemTabelaFuncaoContext)ctx).funcao().getText());
            paramItem.setValor(((ParamItemTabelaFuncaoContext)ctx).funcao().getText());
        } else if (ctx instanceof ParamItemTabelaDolarContext) {
            paramItem.setTexto(((ParamItemTabelaDolarContext)ctx).DOLAR().getText());
            paramItem.setValor(((ParamItemTabelaDolarContext)ctx).DOLAR().getText());
        }
        // Requires paramItem from the matching enter handler and paramsItem from enterItemTabela.
        paramsItem.add(paramItem);
        // Cleared after use; the next enter handler creates a new one.
        paramItem = null;
    }
    
    /**
     * Each enter handler of the four item-parameter variants only creates the empty parameter; the
     * exit handler fills it from the matched variant.
     */
    public void enterParamItemTabelaLiteral(GramaticaParser.ParamItemTabelaLiteralContext ctx) {
        paramItem = new Parametro();
    }
    
    public void exitParamItemTabelaLiteral(GramaticaParser.ParamItemTabelaLiteralContext ctx) {
        carregarParametro(ctx);
    }
    
    public void enterParamItemTabelaInteiro(GramaticaParser.ParamItemTabelaInteiroContext ctx) {
        paramItem = new Parametro();
    }
    
    public void exitParamItemTabelaInteiro(GramaticaParser.ParamItemTabelaInteiroContext ctx) {
        carregarParametro(ctx);
    }
    
    public void enterParamItemTabelaFuncao(GramaticaParser.ParamItemTabelaFuncaoContext ctx) {
        paramItem = new Parametro();
    }
    
    public void exitParamItemTabelaFuncao(GramaticaParser.ParamItemTabelaFuncaoContext ctx) {
        carregarParametro(ctx);
    }
    
    public void enterParamItemTabelaDolar(GramaticaParser.ParamItemTabelaDolarContext ctx) {
        paramItem = new Parametro();
    }
    
    public void exitParamItemTabelaDolar(GramaticaParser.ParamItemTabelaDolarContext ctx) {
        carregarParametro(ctx);
    }
    
    /**
     * Built on exit, when the item has been pushed, filled and given its parameters. Pops the top
     * of the stack shared with soma_se, so the matching enterItem_funcao_soma must have run inside
     * this call, or an EmptyStackException is thrown.
     */
    public void exitFuncao_soma(GramaticaParser.Funcao_somaContext ctx) {
        funcaoSoma = new FuncaoTipoItem();
        funcaoSoma.setTexto(ctx.getText());
        funcaoSoma.setValor(ctx.getText());
        funcaoSoma.setTipo(ETipoFuncao.SOMA);
        funcaoSoma.addItem(pilhaItemFuncaoSoma.pop());
        funcoes.put(ctx.getText(), funcaoSoma);
    }
    
    /**
     * Pushed rather than kept in one field, so an item inside a nested sum does not overwrite the
     * outer sum's item.
     */
    public void enterItem_funcao_soma(GramaticaParser.Item_funcao_somaContext ctx) {
        pilhaItemFuncaoSoma.push(new Item());
    }
    
    /**
     * Fills the item on top and leaves it there for the enclosing soma or soma_se exit to pop. The
     * column defaults to VALOR as for table items. Unlike table items, it is not added to itens.
     */
    public void exitItem_funcao_soma(GramaticaParser.Item_funcao_somaContext ctx) {
        pilhaItemFuncaoSoma.peek().setTexto(ctx.getText());
        pilhaItemFuncaoSoma.peek().setTabela(ctx.tabela().getText());
        pilhaItemFuncaoSoma.peek().setColuna(ctx.coluna() == null ? "VALOR" : ctx.coluna().getText());
        // Recorded for an open condition too; when that condition belongs to the same soma_se,
        // inserirItensCondicao skips it as the function's first item.
        if (!pilhaItensCondicao.isEmpty()) {
            pilhaItensCondicao.peek().add(pilhaItemFuncaoSoma.peek());
        }
    }
    
    public void enterParamItemFuncaoSomaLiteral(GramaticaParser.ParamItemFuncaoSomaLiteralContext ctx) {
        paramItemFuncaoSoma = new Parametro();
    }

    public void exitParamItemFuncaoSomaLiteral(GramaticaParser.ParamItemFuncaoSomaLiteralContext ctx) {
        carregarParametroFuncaoSoma(ctx);
    }
    
    public void enterParamItemFuncaoSomaInteiro(GramaticaParser.ParamItemFuncaoSomaInteiroContext ctx) {
        paramItemFuncaoSoma = new Parametro();
    }

    public void exitParamItemFuncaoSomaInteiro(GramaticaParser.ParamItemFuncaoSomaInteiroContext ctx) {
        carregarParametroFuncaoSoma(ctx);
    }
    
    public void enterParamItemFuncaoSomaIntervalo(GramaticaParser.ParamItemFuncaoSomaIntervaloContext ctx) {
        paramItemFuncaoSoma = new Parametro();
    }

    public void exitParamItemFuncaoSomaIntervalo(GramaticaParser.ParamItemFuncaoSomaIntervaloContext ctx) {
        carregarParametroFuncaoSoma(ctx);
    }
    
    public void enterParamItemFuncaoSomaMult(GramaticaParser.ParamItemFuncaoSomaMultContext ctx) {
        paramItemFuncaoSoma = new Parametro();
    }

    public void exitParamItemFuncaoSomaMult(GramaticaParser.ParamItemFuncaoSomaMultContext ctx) {
        carregarParametroFuncaoSoma(ctx);
    }
    
    public void enterParamItemFuncaoSomaDolar(GramaticaParser.ParamItemFuncaoSomaDolarContext ctx) {
        paramItemFuncaoSoma = new Parametro();
    }

    public void exitParamItemFuncaoSomaDolar(GramaticaParser.ParamItemFuncaoSomaDolarContext ctx) {
        carregarParametroFuncaoSoma(ctx);
    }
    
    /**
     * Same dispatch as carregarParametro, plus negacao for the literal, integer and interval
     * variants: the negation node's text when present, otherwise null. The Mult and Dolar variants
     * set no negation. The parameter goes to the item on top of the soma stack.
     */
    private void carregarParametroFuncaoSoma(Param_item_funcao_somaContext ctx) {
        if (ctx instanceof ParamItemFuncaoSomaLiteralContext) {
            paramItemFuncaoSoma.setTexto(((ParamItemFuncaoSomaLiteralContext)ctx).literal().getText());
            paramItemFuncaoSoma.setValor(((ParamItemFuncaoSomaLiteralContext)ctx).literal().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoSomaLiteralContext)ctx).negacao();
            paramItemFuncaoSoma.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoSomaInteiroContext) {
            paramItemFuncaoSoma.setTexto(((ParamItemFuncaoSomaInteiroContext)ctx).INTEIRO().getText());
            paramItemFuncaoSoma.setValor(((ParamItemFuncaoSomaInteiroContext)ctx).INTEIRO().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoSomaInteiroContext)ctx).negacao();
            paramItemFuncaoSoma.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoSomaIntervaloContext) {
            paramItemFuncaoSoma.setTexto(((ParamItemFuncaoSomaIntervaloContext)ctx).intervalo().getText());
            paramItemFuncaoSoma.setValor(((ParamItemFuncaoSomaIntervaloContext)ctx).intervalo().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoSomaIntervaloContext)ctx).negacao();
            paramItemFuncaoSoma.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoSomaMultContext) {
            paramItemFuncaoSoma.setTexto(((ParamItemFuncaoSomaMultContext)ctx).MULT().getText());
            paramItemFuncaoSoma.setValor(((ParamItemFuncaoSomaMultContext)ctx).MULT().getText());
        } else if (ctx instanceof ParamItemFuncaoSomaDolarContext) {
            paramItemFuncaoSoma.setTexto(((ParamItemFuncaoSomaDolarContext)ctx).DOLAR().getText());
            paramItemFuncaoSoma.setValor(((ParamItemFuncaoSomaDolarContext)ctx).DOLAR().getText());
        }
        pilhaItemFuncaoSoma.peek().addParam(paramItemFuncaoSoma);
        paramItemFuncaoSoma = null;
    }
    
    /**
     * Pops the summed item, the condition text and, inside inserirItensCondicao, the condition's
     * item set. Each pop relies on the pushes made by enterItem_funcao_soma and
     * enterParam_funcao_soma_se inside this call; without them an EmptyStackException is thrown.
     * paramFuncao is the full condition as written, set by exitParam_funcao_soma_se.
     */
    public void exitFuncao_soma_se(GramaticaParser.Funcao_soma_seContext ctx) {
        funcaoSomaSe = new FuncaoTipoItem();
        funcaoSomaSe.setTexto(ctx.getText());
        funcaoSomaSe.setValor(ctx.getText());
        funcaoSomaSe.setTipo(ETipoFuncao.SOMA_SE);
        funcaoSomaSe.addItem(pilhaItemFuncaoSoma.pop());
        funcaoSomaSe.getParametros().add(paramFuncao);
        // By now every handler inside the condition has appended, so the builder holds the whole
        // rewritten condition.
        funcaoSomaSe.setCondicao(pilhaCondicao.pop().toString());
        
        funcoes.put(ctx.getText(), funcaoSomaSe);
        inserirItensCondicao(funcaoSomaSe);
    }
    
    /**
     * Opens a new condition: a fresh text builder and a fresh item set, both on top until this
     * call's function exits.
     */
    public void enterParam_funcao_soma_se(GramaticaParser.Param_funcao_soma_seContext ctx) {
        StringBuilder sb = new StringBuilder();
        pilhaCondicao.push(sb);
        pilhaItensCondicao.push(new LinkedHashSet<Item>());
    }
    
    /**
     * Keeps the condition as written in the source, while the builder keeps the rewritten form.
     */
    public void exitParam_funcao_soma_se(GramaticaParser.Param_funcao_soma_seContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.getText());
        paramFuncao.setValor(ctx.getText());
    }
    
    /**
     * Links the items read inside the condition to the function. Example: for soma_se over item X
     * with a condition reading X and Y, the popped set is {X, Y}; X equals the first item and is
     * skipped, Y gets this function set on it and is added, so the function holds X and then Y.
     */
    private void inserirItensCondicao(FuncaoTipoItem funcao) {
        Set<Item> itens = pilhaItensCondicao.pop();
        if (itens != null && !itens.isEmpty()) {
            for (Item i : itens) {
                // Each caller adds the popped item before this call, so it is compared here and
                // not added a second time.
                if (!funcao.getItem(0).equals(i)) {
                    i.setFuncaTipoItem(funcao);
                    funcao.addItem(i);
                }
            }
        }
        
        // Passes the items up to the enclosing condition, if any, so an outer conditional function
        // also links items read in a nested one. Example: a contar_se whose condition holds a
        // soma_se reading Y gains Y in its own set once the soma_se exits.
        if (!pilhaItensCondicao.empty()) {
            pilhaItensCondicao.peek().addAll(itens);
        }
    }
    
    /**
     * Uses paramsFuncao from exitParams_funcao_existe_periodo, which must exit before this; the
     * list holds just the literal.
     */
    public void exitFuncao_existe_periodo(GramaticaParser.Funcao_existe_periodoContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.EXISTE_PERIODO);
        funcao.setParametros(paramsFuncao);
        funcoes.put(ctx.getText(), funcao);
    }
    
    /**
     * Builds a new one-element list each time, so only the last literal read is kept.
     */
    public void exitParams_funcao_existe_periodo(GramaticaParser.Params_funcao_existe_periodoContext ctx) {
        paramFuncao = new Parametro();
        paramsFuncao = new ArrayList<Parametro>();
        paramFuncao.setTexto(ctx.literal().getText());
        paramFuncao.setValor(ctx.literal().getText());
        paramsFuncao.add(paramFuncao);
    }
    
    /**
     * Period functions carry no parameters: only text and type, keyed by call text. The next four
     * handlers have the same shape.
     */
    public void exitFuncao_periodo_atual(GramaticaParser.Funcao_periodo_atualContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.PERIODO_ATUAL);
        funcoes.put(ctx.getText(), funcao);
    }
    
    public void exitFuncao_periodo_posterior(GramaticaParser.Funcao_periodo_posteriorContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.PERIODO_POSTERIOR);
        funcoes.put(ctx.getText(), funcao);
    }
    
    public void exitFuncao_periodo_anterior(GramaticaParser.Funcao_periodo_anteriorContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.PERIODO_ANTERIOR);
        funcoes.put(ctx.getText(), funcao);
    }
    
    public void exitFuncao_periodo_primeiro(GramaticaParser.Funcao_periodo_primeiroContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.PERIODO_PRIMEIRO);
        funcoes.put(ctx.getText(), funcao);
    }
    
    public void exitFuncao_periodo_ultimo(GramaticaParser.Funcao_periodo_ultimoContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.PERIODO_ULTIMO);
        funcoes.put(ctx.getText(), funcao);
    }
    
    /**
     * Takes the list left by the last tributacao param handler; each of those handlers makes a new
     * one-element list, so the function carries only the argument read last.
     */
    public void exitFuncao_tributacao(GramaticaParser.Funcao_tributacaoContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.TRIBUTACAO);
        funcao.setParametros(paramsFuncao);
        
        funcoes.put(ctx.getText(), funcao);
    }
    
    public void exitParamFuncaoTributacaoLiteral(GramaticaParser.ParamFuncaoTributacaoLiteralContext ctx) {
        carregarParametroFuncaoTributacao(ctx);
    }
   
    public void exitParamFuncaoTributacaoFuncao(GramaticaParser.ParamFuncaoTributacaoFuncaoContext ctx) {
        carregarParametroFuncaoTributacao(ctx);
    }
    
    /**
     * Both variants build the same single-parameter list, from the literal or from the nested
     * call's source text.
     */
    private void carregarParametroFuncaoTributacao(GramaticaParser.Params_funcao_tributacaoContext ctx) {
        if (ctx instanceof ParamFuncaoTributacaoLiteralContext) {
            paramFuncao = new Parametro();
            paramsFuncao = new ArrayList<Parametro>();
            paramFuncao.setTexto(((ParamFuncaoTributacaoLiteralContext)ctx).literal().getText());
            paramFuncao.setValor(((ParamFuncaoTributacaoLiteralContext)ctx).literal().getText());
            paramsFuncao.add(paramFuncao);
        } else if (ctx instanceof ParamFuncaoTributacaoFuncaoContext) {
            paramFuncao = new Parametro();
            paramsFuncao = new ArrayList<Parametro>();
            paramFuncao.setTexto(((ParamFuncaoTributacaoFuncaoContext)ctx).funcao().getText());
            paramFuncao.setValor(((ParamFuncaoTributacaoFuncaoContext)ctx).funcao().getText());
            paramsFuncao.add(paramFuncao);
        }
    }
    
    /**
     * Pops the top of the existe stack, shared with existe_se, in the same way exitFuncao_soma
     * uses the soma stack.
     */
    public void exitFuncao_existe(GramaticaParser.Funcao_existeContext ctx) {
        funcaoExiste = new FuncaoTipoItem();
        funcaoExiste.setTexto(ctx.getText());
        funcaoExiste.setValor(ctx.getText());
        funcaoExiste.setTipo(ETipoFuncao.EXISTE);
        funcaoExiste.addItem(pilhaItemFuncaoExiste.pop());
        funcoes.put(ctx.getText(), funcaoExiste);
    }
    
    public void enterItem_funcao_existe(GramaticaParser.Item_funcao_existeContext ctx) {
        pilhaItemFuncaoExiste.push(new Item());
    }
    
    /**
     * Sets only text and table; no column is set for these items. Recorded for the open condition
     * as soma items are.
     */
    public void exitItem_funcao_existe(GramaticaParser.Item_funcao_existeContext ctx) {
        pilhaItemFuncaoExiste.peek().setTexto(ctx.getText());
        pilhaItemFuncaoExiste.peek().setTabela(ctx.tabela().getText());
        if (!pilhaItensCondicao.isEmpty()) {
            pilhaItensCondicao.peek().add(pilhaItemFuncaoExiste.peek());
        }
    }
    
    /**
     * Same sequence as soma_se on the existe stack: item, condition parameter, rewritten
     * condition, then item linking.
     */
    public void exitFuncao_existe_se(GramaticaParser.Funcao_existe_seContext ctx) {
        funcaoExisteSe = new FuncaoTipoItem();
        funcaoExisteSe.setTexto(ctx.getText());
        funcaoExisteSe.setValor(ctx.getText());
        funcaoExisteSe.setTipo(ETipoFuncao.EXISTE_SE);
        funcaoExisteSe.addItem(pilhaItemFuncaoExiste.pop());
        funcaoExisteSe.getParametros().add(paramFuncao);
        funcaoExisteSe.setCondicao(pilhaCondicao.pop().toString());
        
        funcoes.put(ctx.getText(), funcaoExisteSe);
        inserirItensCondicao(funcaoExisteSe);
    }
    
    /**
     * Opens a condition as enterParam_funcao_soma_se does.
     */
    public void enterParam_funcao_existe_se(GramaticaParser.Param_funcao_existe_seContext ctx) {
        StringBuilder sb = new StringBuilder();
        pilhaCondicao.push(sb);
        pilhaItensCondicao.push(new LinkedHashSet<Item>());
    }
    
    public void exitParam_funcao_existe_se(GramaticaParser.Param_funcao_existe_seContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.getText());
        paramFuncao.setValor(ctx.getText());
    }
    
    public void enterParamItemFuncaoExisteLiteral(GramaticaParser.ParamItemFuncaoExisteLiteralContext ctx) {
        paramItemFuncaoExiste = new Parametro();
    }

    public void exitParamItemFuncaoExisteLiteral(GramaticaParser.ParamItemFuncaoExisteLiteralContext ctx) {
        carregarParametroFuncaoExiste(ctx);
    }
    
    public void enterParamItemFuncaoExisteInteiro(GramaticaParser.ParamItemFuncaoExisteInteiroContext ctx) {
        paramItemFuncaoExiste = new Parametro();
    }

    public void exitParamItemFuncaoExisteInteiro(GramaticaParser.ParamItemFuncaoExisteInteiroContext ctx) {
        carregarParametroFuncaoExiste(ctx);
    }
    
    public void enterParamItemFuncaoExisteIntervalo(GramaticaParser.ParamItemFuncaoExisteIntervaloContext ctx) {
        paramItemFuncaoExiste = new Parametro();
    }

    public void exitParamItemFuncaoExisteIntervalo(GramaticaParser.ParamItemFuncaoExisteIntervaloContext ctx) {
        carregarParametroFuncaoExiste(ctx);
    }
    
    public void enterParamItemFuncaoExisteMult(GramaticaParser.ParamItemFuncaoExisteMultContext ctx) {
        paramItemFuncaoExiste = new Parametro();
    }

    public void exitParamItemFuncaoExisteMult(GramaticaParser.ParamItemFuncaoExisteMultContext ctx) {
        carregarParametroFuncaoExiste(ctx);
    }
    
    public void enterParamItemFuncaoExisteDolar(GramaticaParser.ParamItemFuncaoExisteDolarContext ctx) {
        paramItemFuncaoExiste = new Parametro();
    }

    public void exitParamItemFuncaoExisteDolar(GramaticaParser.ParamItemFuncaoExisteDolarContext ctx) {
        carregarParametroFuncaoExiste(ctx);
    }
    
    /**
     * Same rules as carregarParametroFuncaoSoma, attaching to the item on top of the existe stack.
     */
    private void carregarParametroFuncaoExiste(GramaticaParser.Param_item_funcao_existeContext ctx) {
        if (ctx instanceof ParamItemFuncaoExisteLiteralContext) {
            paramItemFuncaoExiste.setTexto(((ParamItemFuncaoExisteLiteralContext)ctx).literal().getText());
            paramItemFuncaoExiste.setValor(((ParamItemFuncaoExisteLiteralContext)ctx).literal().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoExisteLiteralContext)ctx).negacao();
            paramItemFuncaoExiste.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoExisteInteiroContext) {
            paramItemFuncaoExiste.setTexto(((ParamItemFuncaoExisteInteiroContext)ctx).INTEIRO().getText());
            paramItemFuncaoExiste.setValor(((ParamItemFuncaoExisteInteiroContext)ctx).INTEIRO().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoExisteInteiroContext)ctx).negacao();
            paramItemFuncaoExiste.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoExisteIntervaloContext) {
            paramItemFuncaoExiste.setTexto(((ParamItemFuncaoExisteIntervaloContext)ctx).intervalo().getText());
            paramItemFuncaoExiste.setValor(((ParamItemFuncaoExisteIntervaloContext)ctx).intervalo().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoExisteIntervaloContext)ctx).negacao();
            paramItemFuncaoExiste.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoExisteMultContext) {
            paramItemFuncaoExiste.setTexto(((ParamItemFuncaoExisteMultContext)ctx).MULT().getText());
            paramItemFuncaoExiste.setValor(((ParamItemFuncaoExisteMultContext)ctx).MULT().getText());
        } else if (ctx instanceof ParamItemFuncaoExisteDolarContext) {
            paramItemFuncaoExiste.setTexto(((ParamItemFuncaoExisteDolarContext)ctx).DOLAR().getText());
            paramItemFuncaoExiste.setValor(((ParamItemFuncaoExisteDolarContext)ctx).DOLAR().getText());
        }
        pilhaItemFuncaoExiste.peek().addParam(paramItemFuncaoExiste);
        paramItemFuncaoExiste = null;
    }
    
    /**
     * Same pattern as exitFuncao_existe, on the contar stack.
     */
    public void exitFuncao_contar(GramaticaParser.Funcao_contarContext ctx) {
        funcaoContar = new FuncaoTipoItem();
        funcaoContar.setTexto(ctx.getText());
        funcaoContar.setValor(ctx.getText());
        funcaoContar.setTipo(ETipoFuncao.CONTAR);
        funcaoContar.addItem(pilhaItemFuncaoContar.pop());
        funcoes.put(ctx.getText(), funcaoContar);
    }
    
    public void enterItem_funcao_contar(GramaticaParser.Item_funcao_contarContext ctx) {
        pilhaItemFuncaoContar.push(new Item());
    }
    
    /**
     * Text and table only, no column, as for existe items.
     */
    public void exitItem_funcao_contar(GramaticaParser.Item_funcao_contarContext ctx) {
        pilhaItemFuncaoContar.peek().setTexto(ctx.getText());
        pilhaItemFuncaoContar.peek().setTabela(ctx.tabela().getText());
        
        if (!pilhaItensCondicao.isEmpty()) {
            pilhaItensCondicao.peek().add(pilhaItemFuncaoContar.peek());
        }
    }
    
    /**
     * Same sequence as soma_se on the contar stack.
     */
    public void exitFuncao_contar_se(GramaticaParser.Funcao_contar_seContext ctx) {
        funcaoContarSe = new FuncaoTipoItem();
        funcaoContarSe.setTexto(ctx.getText());
        funcaoContarSe.setValor(ctx.getText());
        funcaoContarSe.setTipo(ETipoFuncao.CONTAR_SE);
        funcaoContarSe.addItem(pilhaItemFuncaoContar.pop());
        funcaoContarSe.getParametros().add(paramFuncao);
        funcaoContarSe.setCondicao(pilhaCondicao.pop().toString());
        
        funcoes.put(ctx.getText(), funcaoContarSe);
        inserirItensCondicao(funcaoContarSe);
    }
    
    /**
     * Opens a condition as enterParam_funcao_soma_se does.
     */
    public void enterParam_funcao_contar_se(GramaticaParser.Param_funcao_contar_seContext ctx) {
        StringBuilder sb = new StringBuilder();
        pilhaCondicao.push(sb);
        pilhaItensCondicao.push(new LinkedHashSet<Item>());
    }
    
    public void exitParam_funcao_contar_se(GramaticaParser.Param_funcao_contar_seContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.getText());
        paramFuncao.setValor(ctx.getText());
    }
    
    public void enterParamItemFuncaoContarLiteral(GramaticaParser.ParamItemFuncaoContarLiteralContext ctx) {
        paramItemFuncaoContar = new Parametro();
    }

    public void exitParamItemFuncaoContarLiteral(GramaticaParser.ParamItemFuncaoContarLiteralContext ctx) {
        carregarParametroFuncaoContar(ctx);
    }
    
    public void enterParamItemFuncaoContarInteiro(GramaticaParser.ParamItemFuncaoContarInteiroContext ctx) {
        paramItemFuncaoContar = new Parametro();
    }

    public void exitParamItemFuncaoContarInteiro(GramaticaParser.ParamItemFuncaoContarInteiroContext ctx) {
        carregarParametroFuncaoContar(ctx);
    }
    
    public void enterParamItemFuncaoContarIntervalo(GramaticaParser.ParamItemFuncaoContarIntervaloContext ctx) {
        paramItemFuncaoContar = new Parametro();
    }

    public void exitParamItemFuncaoContarIntervalo(GramaticaParser.ParamItemFuncaoContarIntervaloContext ctx) {
        carregarParametroFuncaoContar(ctx);
    }
    
    public void enterParamItemFuncaoContarMult(GramaticaParser.ParamItemFuncaoContarMultContext ctx) {
        paramItemFuncaoContar = new Parametro();
    }

    public void exitParamItemFuncaoContarMult(GramaticaParser.ParamItemFuncaoContarMultContext ctx) {
        carregarParametroFuncaoContar(ctx);
    }
    
    public void enterParamItemFuncaoContarDolar(GramaticaParser.ParamItemFuncaoContarDolarContext ctx) {
        paramItemFuncaoContar = new Parametro();
    }

    public void exitParamItemFuncaoContarDolar(GramaticaParser.ParamItemFuncaoContarDolarContext ctx) {
        carregarParametroFuncaoContar(ctx);
    }
    
    /**
     * Same rules as carregarParametroFuncaoSoma, attaching to the item on top of the contar stack.
     */
    private void carregarParametroFuncaoContar(GramaticaParser.Param_item_funcao_contarContext ctx) {
        if (ctx instanceof ParamItemFuncaoContarLiteralContext) {
            paramItemFuncaoContar.setTexto(((ParamItemFuncaoContarLiteralContext)ctx).literal().getText());
            paramItemFuncaoContar.setValor(((ParamItemFuncaoContarLiteralContext)ctx).literal().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoContarLiteralContext)ctx).negacao();
            paramItemFuncaoContar.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoContarInteiroContext) {
            paramItemFuncaoContar.setTexto(((ParamItemFuncaoContarInteiroContext)ctx).INTEIRO().getText());
            paramItemFuncaoContar.setValor(((ParamItemFuncaoContarInteiroContext)ctx).INTEIRO().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoContarInteiroContext)ctx).negacao();
            paramItemFuncaoContar.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoContarIntervaloContext) {
            paramItemFuncaoContar.setTexto(((ParamItemFuncaoContarIntervaloContext)ctx).intervalo().getText());
            paramItemFuncaoContar.setValor(((ParamItemFuncaoContarIntervaloContext)ctx).intervalo().getText());
            GramaticaParser.NegacaoContext negCtx = ((ParamItemFuncaoContarIntervaloContext)ctx).negacao();
            paramItemFuncaoContar.setNegacao(negCtx != null ? negCtx.getText() : null);
        } else if (ctx instanceof ParamItemFuncaoContarMultContext) {
            paramItemFuncaoContar.setTexto(((ParamItemFuncaoContarMultContext)ctx).MULT().getText());
            paramItemFuncaoContar.setValor(((ParamItemFuncaoContarMultContext)ctx).MULT().getText());
        } else if (ctx instanceof ParamItemFuncaoContarDolarContext) {
            paramItemFuncaoContar.setTexto(((ParamItemFuncaoContarDolarContext)ctx).DOLAR().getText());
            paramItemFuncaoContar.setValor(((ParamItemFuncaoContarDolarContext)ctx).DOLAR().getText());
        }
        pilhaItemFuncaoContar.peek().addParam(paramItemFuncaoContar);
        paramItemFuncaoContar = null;
    }
    
    /**
     * Uses the one-literal list built by exitParams_funcao_trimestre_tributacao.
     */
    public void exitFuncao_trimestre_tributacao(GramaticaParser.Funcao_trimestre_tributacaoContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.TRIMESTRE_TRIBUTACAO);
        funcao.setParametros(paramsFuncao);
        
        funcoes.put(ctx.getText(), funcao);
    }
    
    public void exitParams_funcao_trimestre_tributacao(GramaticaParser.Params_funcao_trimestre_tributacaoContext ctx) {
        paramFuncao = new Parametro();
        paramsFuncao = new ArrayList<Parametro>();
        paramFuncao.setTexto(ctx.literal().getText());
        paramFuncao.setValor(ctx.literal().getText());
        paramsFuncao.add(paramFuncao);
    }
    
    /**
     * Clears paramFuncao so a parameter left by an earlier function is not taken as this call's,
     * and saves the current item so the exit can spot a new one. Example: if item is A on enter
     * and the argument reads table item B, item becomes B, B differs from A, and B is added; if
     * the argument reads no table item, item is still A and nothing is added.
     */
    public void enterFuncao_mes(GramaticaParser.Funcao_mesContext ctx) {
        paramFuncao = null;
        pilhaItemFuncaoMes.push(item);
    }
    
    /**
     * The parameter and item here are only those set while this function's argument was read.
     * Either one is added only if it is not null.
     */
    public void exitFuncao_mes(GramaticaParser.Funcao_mesContext ctx) {
        funcaoMes = new FuncaoTipoItem();
        funcaoMes.setTexto(ctx.getText());
        funcaoMes.setValor(ctx.getText());
        funcaoMes.setTipo(ETipoFuncao.MES);
        if (paramFuncao != null) {
            funcaoMes.getParametros().add(paramFuncao);
        }
        // Compared by reference, not equals, so only an Item object created during this call's
        // argument counts as new.
        Item itemAnteriorMes = pilhaItemFuncaoMes.pop();
        if (item != null && item != itemAnteriorMes) {
            funcaoMes.addItem(item);
        }
        funcoes.put(ctx.getText(), funcaoMes);
    }
    
    /**
     * paramFuncao is replaced only when a literal is present. Without a literal it stays null, as
     * enterFuncao_mes left it.
     */
    public void exitParam_funcao_mes(GramaticaParser.Param_funcao_mesContext ctx) {
        if (ctx.literal() != null) {
            paramFuncao = new Parametro();
            paramFuncao.setTexto(ctx.literal().getText());
            paramFuncao.setValor(ctx.literal().getText());
        }
    }
    
    /**
     * Same handling as enterFuncao_mes, with its own stack.
     */
    public void enterFuncao_ano(GramaticaParser.Funcao_anoContext ctx) {
        paramFuncao = null;
        pilhaItemFuncaoAno.push(item);
    }
    
    public void exitFuncao_ano(GramaticaParser.Funcao_anoContext ctx) {
        funcaoAno = new FuncaoTipoItem();
        funcaoAno.setTexto(ctx.getText());
        funcaoAno.setValor(ctx.getText());
        funcaoAno.setTipo(ETipoFuncao.ANO);
        if (paramFuncao != null) {
            funcaoAno.getParametros().add(paramFuncao);
        }
        Item itemAnteriorAno = pilhaItemFuncaoAno.pop();
        if (item != null && item != itemAnteriorAno) {
            funcaoAno.addItem(item);
        }
        funcoes.put(ctx.getText(), funcaoAno);
    }
    
    /**
     * Same rule as exitParam_funcao_mes: paramFuncao is replaced only when a literal is present.
     */
    public void exitParam_funcao_ano(GramaticaParser.Param_funcao_anoContext ctx) {
        if (ctx.literal() != null) {
            paramFuncao = new Parametro();
            paramFuncao.setTexto(ctx.literal().getText());
            paramFuncao.setValor(ctx.literal().getText());
        }
    }
    
    /**
     * Adds every item in itens at this point, that is each table item read so far in the walk,
     * including those before this call. Here itens is the field, unlike in inserirItensCondicao,
     * where a local of the same name hides it; the parameter funcao hides the field of that name.
     */
    private void inserirItensExpressao(FuncaoTipoItem funcao) {
        if (itens != null && !itens.isEmpty()) {
            for (Item i : itens) {
                funcao.addItem(i);
            }
        }
    }
    
    /**
     * Carries the expression text from exitParam_funcao_abs as its only parameter; no items are
     * added here.
     */
    public void exitFuncao_abs(GramaticaParser.Funcao_absContext ctx) {
        funcaoExpressao = new FuncaoTipoItem();
        funcaoExpressao.setTexto(ctx.getText());
        funcaoExpressao.setValor(ctx.getText());
        funcaoExpressao.setTipo(ETipoFuncao.ABS);
        funcaoExpressao.getParametros().add(paramFuncao);
        funcoes.put(ctx.getText(), funcaoExpressao);
    }
    
    /**
     * Stores the argument expression as source text, not in its rewritten form.
     */
    public void exitParam_funcao_abs(GramaticaParser.Param_funcao_absContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.expression().getText());
        paramFuncao.setValor(ctx.expression().getText());
    }
    
    /**
     * Created on enter, unlike most functions, because exitItem_funcao_preenchido adds its item
     * before this call exits. It is a single field, not a stack, so a nested preenchido replaces
     * it.
     */
    public void enterFuncao_preenchido(GramaticaParser.Funcao_preenchidoContext ctx) {
        funcaoPreenchido = new FuncaoTipoItem();
    }
    
    public void exitFuncao_preenchido(GramaticaParser.Funcao_preenchidoContext ctx) {
        funcaoPreenchido.setTexto(ctx.getText());
        funcaoPreenchido.setValor(ctx.getText());
        funcaoPreenchido.setTipo(ETipoFuncao.PREENCHIDO);
        
        funcoes.put(ctx.getText(), funcaoPreenchido);
    }
    
    public void enterItem_funcao_preenchido(GramaticaParser.Item_funcao_preenchidoContext ctx) {
        itemFuncaoPreenchido = new Item();
    }
    
    /**
     * The item is added to the function before its table and column are set; the function holds
     * the same object, so the later setters still apply. The column defaults to VALOR. Parameters
     * were attached by carregarParametroFuncaoPreenchido as each param node inside this item
     * exited.
     */
    public void exitItem_funcao_preenchido(GramaticaParser.Item_funcao_preenchidoContext ctx) {
        itemFuncaoPreenchido.setTexto(ctx.getText());
        funcaoPreenchido.addItem(itemFuncaoPreenchido);
        itemFuncaoPreenchido.setTabela(ctx.tabela().getText());
        itemFuncaoPreenchido.setColuna(ctx.coluna() == null ? "VALOR" : ctx.coluna().getText());
        
        if (!pilhaItensCondicao.isEmpty()) {
            pilhaItensCondicao.peek().add(itemFuncaoPreenchido);
        }
    }
    
    public void enterParamItemFuncaoPreenchidoLiteral(GramaticaParser.ParamItemFuncaoPreenchidoLiteralContext ctx) {
        paramItemFuncaoPreenchido = new Parametro();
    }

    public void exitParamItemFuncaoPreenchidoLiteral(GramaticaParser.ParamItemFuncaoPreenchidoLiteralContext ctx) {
        carregarParametroFuncaoPreenchido(ctx);
    }
    
    public void enterParamItemFuncaoPreenchidoInteiro(GramaticaParser.ParamItemFuncaoPreenchidoInteiroContext ctx) {
        paramItemFuncaoPreenchido = new Parametro();
    }

    public void exitParamItemFuncaoPreenchidoInteiro(GramaticaParser.ParamItemFuncaoPreenchidoInteiroContext ctx) {
        carregarParametroFuncaoPreenchido(ctx);
    }
    
    public void enterParamItemFuncaoPreenchidoDolar(GramaticaParser.ParamItemFuncaoPreenchidoDolarContext ctx) {
        paramItemFuncaoPreenchido = new Parametro();
    }

    public void exitParamItemFuncaoPreenchidoDolar(GramaticaParser.ParamItemFuncaoPreenchidoDolarContext ctx) {
        carregarParametroFuncaoPreenchido(ctx);
    }
    
    /**
     * Handles the integer, literal and Dolar variants only, with no negation, and attaches to
     * itemFuncaoPreenchido from enterItem_funcao_preenchido.
     */
    private void carregarParametroFuncaoPreenchido(GramaticaParser.Param_item_funcao_preenchidoContext ctx) {
        if (ctx instanceof ParamItemFuncaoPreenchidoInteiroContext) {
            paramItemFuncaoPreenchido.setTexto(((ParamItemFuncaoPreenchidoInteiroContext)ctx).INTEIRO().getText());
            paramItemFuncaoPreenchido.setValor(((ParamItemFuncaoPreenchidoInteiroContext)ctx).INTEIRO().getText());
        } else if (ctx instanceof ParamItemFuncaoPreenchidoLiteralContext) {
            paramItemFuncaoPreenchido.setTexto(((ParamItemFuncaoPreenchidoLiteralContext)ctx).literal().getText());
            paramItemFuncaoPreenchido.setValor(((ParamItemFuncaoPreenchidoLiteralContext)ctx).literal().getText());
        } else if (ctx instanceof ParamItemFuncaoPreenchidoDolarContext) {
            paramItemFuncaoPreenchido.setTexto(((ParamItemFuncaoPreenchidoDolarContext)ctx).DOLAR().getText());
            paramItemFuncaoPreenchido.setValor(((ParamItemFuncaoPreenchidoDolarContext)ctx).DOLAR().getText());
        }
        itemFuncaoPreenchido.addParam(paramItemFuncaoPreenchido);
        paramItemFuncaoPreenchido = null;
    }
    
    /**
     * The single parameter is the whole param node's text, and the items are every one in itens so
     * far, added by inserirItensExpressao.
     */
    public void exitFuncao_tamanho(GramaticaParser.Funcao_tamanhoContext ctx) {
        funcaoExpressao = new FuncaoTipoItem();
        funcaoExpressao.setTexto(ctx.getText());
        funcaoExpressao.setValor(ctx.getText());
        funcaoExpressao.setTipo(ETipoFuncao.TAMANHO);
        funcaoExpressao.getParametros().add(paramFuncao);
        
        funcoes.put(ctx.getText(), funcaoExpressao);
        
        inserirItensExpressao(funcaoExpressao);
    }
    
    public void exitParam_funcao_tamanho(GramaticaParser.Param_funcao_tamanhoContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.getText());
        paramFuncao.setValor(ctx.getText());
    }
    
    /**
     * Credito, debito and t_dre follow the same steps: the expression text as single parameter, an
     * entry keyed by call text, then all items read so far.
     */
    public void exitFuncao_credito(GramaticaParser.Funcao_creditoContext ctx) {
        funcaoExpressao = new FuncaoTipoItem();
        funcaoExpressao.setTexto(ctx.getText());
        funcaoExpressao.setValor(ctx.getText());
        funcaoExpressao.setTipo(ETipoFuncao.CREDITO);
        funcaoExpressao.getParametros().add(paramFuncao);
        
        funcoes.put(ctx.getText(), funcaoExpressao);
        
        inserirItensExpressao(funcaoExpressao);
    }
    
    public void exitParam_funcao_credito(GramaticaParser.Param_funcao_creditoContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.expression().getText());
        paramFuncao.setValor(ctx.expression().getText());
    }
    
    public void exitFuncao_debito(GramaticaParser.Funcao_debitoContext ctx) {
        funcaoExpressao = new FuncaoTipoItem();
        funcaoExpressao.setTexto(ctx.getText());
        funcaoExpressao.setValor(ctx.getText());
        funcaoExpressao.setTipo(ETipoFuncao.DEBITO);
        funcaoExpressao.getParametros().add(paramFuncao);
        
        funcoes.put(ctx.getText(), funcaoExpressao);
        
        inserirItensExpressao(funcaoExpressao);
    }
    
    public void exitParam_funcao_debito(GramaticaParser.Param_funcao_debitoContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.expression().getText());
        paramFuncao.setValor(ctx.expression().getText());
    }
    
    /**
     * Carries no parameters: only text and type, keyed by call text.
     */
    public void exitFuncao_meses_periodo(GramaticaParser.Funcao_meses_periodoContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.MESES_PERIODO);
        
        funcoes.put(ctx.getText(), funcao);
    }
    
    public void exitFuncao_t_dre(GramaticaParser.Funcao_t_dreContext ctx) {
        funcaoExpressao = new FuncaoTipoItem();
        funcaoExpressao.setTexto(ctx.getText());
        funcaoExpressao.setValor(ctx.getText());
        funcaoExpressao.setTipo(ETipoFuncao.T_DRE);
        funcaoExpressao.getParametros().add(paramFuncao);
        
        funcoes.put(ctx.getText(), funcaoExpressao);
        
        inserirItensExpressao(funcaoExpressao);
    }
    
    public void exitParam_funcao_t_dre(GramaticaParser.Param_funcao_t_dreContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.expression().getText());
        paramFuncao.setValor(ctx.expression().getText());
    }
    
    /**
     * Takes the whole list from exitParam_funcao_arred, one or two parameters.
     */
    public void exitFuncao_arred(GramaticaParser.Funcao_arredContext ctx) {
        funcaoExpressao = new FuncaoTipoItem();
        funcaoExpressao.setTexto(ctx.getText());
        funcaoExpressao.setValor(ctx.getText());
        funcaoExpressao.setTipo(ETipoFuncao.ARRED);
        funcaoExpressao.getParametros().addAll(paramsFuncao);
        
        funcoes.put(ctx.getText(), funcaoExpressao);
        
        inserirItensExpressao(funcaoExpressao);
    }
    
    /**
     * Example: for an argument with expression E and integer 2, the list is [E, 2]; without the
     * integer it is [E]. paramFuncao ends as the last parameter added.
     */
    public void exitParam_funcao_arred(GramaticaParser.Param_funcao_arredContext ctx) {
        paramsFuncao = new ArrayList<>();
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.expression().getText());
        paramFuncao.setValor(ctx.expression().getText());
        paramsFuncao.add(paramFuncao);    
        
        if (ctx.INTEIRO() != null) {
            paramFuncao = new Parametro();
            paramFuncao.setTexto(ctx.INTEIRO().getText());
            paramFuncao.setValor(ctx.INTEIRO().getText());
            paramsFuncao.add(paramFuncao);  
        }
    }
    
    /**
     * Its single parameter is the table name set by exitParam_funcao_periodo_mes.
     */
    public void exitFuncao_periodo_mes(GramaticaParser.Funcao_periodo_mesContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.PERIODO_MES);
        funcao.getParametros().add(paramFuncao);
        
        funcoes.put(ctx.getText(), funcao);
    }
    
    public void exitParam_funcao_periodo_mes(GramaticaParser.Param_funcao_periodo_mesContext ctx) {
        paramFuncao = new Parametro();
        paramFuncao.setTexto(ctx.tabela().getText());
        paramFuncao.setValor(ctx.tabela().getText());
    }
    
    /**
     * Takes the list from whichever bal_red param handler ran last; each one makes a new
     * one-element list.
     */
    public void exitFuncao_bal_red(GramaticaParser.Funcao_bal_redContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.BAL_RED);
        funcao.setParametros(paramsFuncao);
        
        funcoes.put(ctx.getText(), funcao);
    }
    
    /**
     * The literal variant and the five period variants each store the argument's source text; a
     * period call inside the argument also gets its own entry in funcoes from its own exit
     * handler.
     */
    public void exitParamFuncaoBalRedLiteral(GramaticaParser.ParamFuncaoBalRedLiteralContext ctx) {
        paramFuncao = new Parametro();
        paramsFuncao = new ArrayList<Parametro>();
        paramFuncao.setTexto(ctx.literal().getText());
        paramFuncao.setValor(ctx.literal().getText());
        paramsFuncao.add(paramFuncao);
    }
    
    public void exitParamFuncaoBalRedFunPeriodoAtual(GramaticaParser.ParamFuncaoBalRedFunPeriodoAtualContext ctx) {
        paramFuncao = new Parametro();
        paramsFuncao = new ArrayList<Parametro>();
        paramFuncao.setTexto(ctx.funcao_periodo_atual().getText());
        paramFuncao.setValor(ctx.funcao_periodo_atual().getText());
        paramsFuncao.add(paramFuncao);
    }
    
    public void exitParamFuncaoBalRedFunPeriodoPosterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoPosteriorContext ctx) {
        paramFuncao = new Parametro();
        paramsFuncao = new ArrayList<Parametro>();
        paramFuncao.setTexto(ctx.funcao_periodo_posterior().getText());
        paramFuncao.setValor(ctx.funcao_periodo_posterior().getText());
        paramsFuncao.add(paramFuncao);
    }
    
    public void exitParamFuncaoBalRedFunPeriodoAnterior(GramaticaParser.ParamFuncaoBalRedFunPeriodoAnteriorContext ctx) {
        paramFuncao = new Parametro();
        paramsFuncao = new ArrayList<Parametro>();
        paramFuncao.setTexto(ctx.funcao_periodo_anterior().getText());
        paramFuncao.setValor(ctx.funcao_periodo_anterior().getText());
        paramsFuncao.add(paramFuncao);
    }
    
    public void exitParamFuncaoBalRedFunPeriodoPrimeiro(GramaticaParser.ParamFuncaoBalRedFunPeriodoPrimeiroContext ctx) {
        paramFuncao = new Parametro();
        paramsFuncao = new ArrayList<Parametro>();
        paramFuncao.setTexto(ctx.funcao_periodo_primeiro().getText());
        paramFuncao.setValor(ctx.funcao_periodo_primeiro().getText());
        paramsFuncao.add(paramFuncao);
    }
    
    public void exitParamFuncaoBalRedFunPeriodoUltimo(GramaticaParser.ParamFuncaoBalRedFunPeriodoUltimoContext ctx) {
        paramFuncao = new Parametro();
        paramsFuncao = new ArrayList<Parametro>();
        paramFuncao.setTexto(ctx.funcao_periodo_ultimo().getText());
        paramFuncao.setValor(ctx.funcao_periodo_ultimo().getText());
        paramsFuncao.add(paramFuncao);
    }

    /**
     * Builds a Funcao but does not put it into funcoes; its lasting effect is the rewrite, which
     * replaces every token from start to stop with the quoted code of AVISO. Replacements made
     * earlier inside the call fall within this wider range and are dropped by TokenStreamRewriter.
     */
    public void exitFuncao_aviso(GramaticaParser.Funcao_avisoContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.AVISO);
        rewriter.replace(ctx.getStart(), ctx.getStop(), "'" + ETipoFuncao.AVISO.getCodigo() + "'");
    }

    /**
     * Same steps as exitFuncao_aviso, with the code of ERRO.
     */
    public void exitFuncao_erro(GramaticaParser.Funcao_erroContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.ERRO);
        rewriter.replace(ctx.getStart(), ctx.getStop(), "'" + ETipoFuncao.ERRO.getCodigo() + "'");
    }

    /**
     * Same steps as exitFuncao_aviso, with the code of DESABILITA.
     */
    public void exitFuncao_desabilita(GramaticaParser.Funcao_desabilitaContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.DESABILITA);
        rewriter.replace(ctx.getStart(), ctx.getStop(), "'" + ETipoFuncao.DESABILITA.getCodigo() + "'");
    }

    /**
     * Runs on enter, but the parse tree already exists, so getText and the stop token already
     * cover the whole call. Like the other message functions, it is rewritten to its quoted code
     * on exit, after its arguments, and not put into funcoes.
     */
    public void enterFuncao_oculta(GramaticaParser.Funcao_ocultaContext ctx) {
        funcao = new Funcao();
        funcao.setTexto(ctx.getText());
        funcao.setValor(ctx.getText());
        funcao.setTipo(ETipoFuncao.OCULTA);
    }

    public void exitFuncao_oculta(GramaticaParser.Funcao_ocultaContext ctx) {
        rewriter.replace(ctx.getStart(), ctx.getStop(), "'" + ETipoFuncao.OCULTA.getCodigo() + "'");
    }

}
