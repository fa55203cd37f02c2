/*
 * Gramática das fórmulas do PVA da ECF, escrita a partir dos contextos usados por
 * listeners/GramaticaListener e GramaticaLoaderListener.
 * Palavras reservadas sem distinção de caixa; espaços descartados (o texto reescrito sai sem eles);
 * vírgula é separador decimal, ";" separa parâmetros, "#" nega um parâmetro, ":" forma intervalos,
 * "*" é parâmetro ausente, "$" (ou "@") o registro em processamento.
 */
grammar Gramatica;

options { caseInsensitive = true; }

regra
    : statement EOF
    ;

statement
    : SE parExpression ENTAO statement (SENAO statement)? FIM_SE
    | CASO parExpression casoBlockStatementGroup* (CASO_CONTRARIO statement)? FIM_CASO
    | expression
    ;

parExpression
    : '(' expression ')'
    ;

casoBlockStatementGroup
    : IGUAL parExpression statement? FIM_IGUAL
    ;

expression
    : primary
    | operadorSinal expression
    | expression operador expression
    ;

operador
    : operadorRewriter     #opRewriter
    | operadorNaoRewriter  #opNaoRewriter
    ;

operadorNaoRewriter
    : MULT | '/' | '+' | '-' | '<' | '>' | '<=' | '>='
    ;

operadorRewriter
    : operadorLogico
    ;

operadorSinal
    : '+' | '-'
    ;

operadorLogico
    : OU   #operadorOU
    | E    #operadorE
    | '='  #operadorEQ
    | '<>' #operadorNE
    | EM   #operadorEm
    ;

primary
    : parExpression
    | listaEm
    | literal
    | numero
    | funcao
    | itemTabela
    ;

literal
    : STRING
    ;

numero
    : INTEIRO
    | DECIMAL
    ;

tabela
    : ID
    ;

coluna
    : ID
    ;

listaEm
    : '(' params_lista_em ')'
    ;

params_lista_em
    : (literal | numero) ((';' | ',') (literal | numero))+
    ;

itemTabela
    : tabela ('.' coluna)? params_item_tabela?
    ;

params_item_tabela
    : '(' (param_item_tabela (';' param_item_tabela)*)? ')'
    ;

param_item_tabela
    : literal  #paramItemTabelaLiteral
    | INTEIRO  #paramItemTabelaInteiro
    | funcao   #paramItemTabelaFuncao
    | DOLAR    #paramItemTabelaDolar
    ;

negacao
    : '#'
    ;

funcao
    : funcao_soma
    | funcao_soma_se
    | funcao_existe_periodo
    | funcao_periodo_atual
    | funcao_periodo_posterior
    | funcao_periodo_anterior
    | funcao_periodo_primeiro
    | funcao_periodo_ultimo
    | funcao_tributacao
    | funcao_existe
    | funcao_existe_se
    | funcao_contar
    | funcao_contar_se
    | funcao_preenchido
    | funcao_tamanho
    | funcao_credito
    | funcao_debito
    | funcao_trimestre_tributacao
    | funcao_mes
    | funcao_ano
    | funcao_bal_red
    | funcao_meses_periodo
    | funcao_t_dre
    | funcao_arred
    | funcao_periodo_mes
    | funcao_abs
    | funcao_aviso
    | funcao_erro
    | funcao_desabilita
    | funcao_oculta
    ;

intervalo
    : (literal | INTEIRO) ':' (literal | INTEIRO)
    ;

item_funcao_soma
    : tabela ('.' coluna)? params_item_funcao_soma?
    ;

params_item_funcao_soma
    : '(' param_item_funcao_soma (';' param_item_funcao_soma)* ')'
    ;

param_item_funcao_soma
    : negacao? literal    #paramItemFuncaoSomaLiteral
    | negacao? INTEIRO    #paramItemFuncaoSomaInteiro
    | negacao? intervalo  #paramItemFuncaoSomaIntervalo
    | MULT                #paramItemFuncaoSomaMult
    | DOLAR               #paramItemFuncaoSomaDolar
    ;

itens_funcao_preenchido
    : item_funcao_preenchido (';' item_funcao_preenchido)*
    ;

item_funcao_preenchido
    : tabela ('.' coluna)? params_item_funcao_preenchido?
    ;

params_item_funcao_preenchido
    : '(' param_item_funcao_preenchido (';' param_item_funcao_preenchido)* ')'
    ;

param_item_funcao_preenchido
    : literal  #paramItemFuncaoPreenchidoLiteral
    | INTEIRO  #paramItemFuncaoPreenchidoInteiro
    | DOLAR    #paramItemFuncaoPreenchidoDolar
    ;

params_funcao_existe_periodo
    : literal
    ;

params_funcao_tributacao
    : literal  #paramFuncaoTributacaoLiteral
    | funcao   #paramFuncaoTributacaoFuncao
    ;

item_funcao_existe
    : tabela params_item_funcao_existe?
    ;

params_item_funcao_existe
    : '(' param_item_funcao_existe (';' param_item_funcao_existe)* ')'
    ;

param_item_funcao_existe
    : negacao? literal    #paramItemFuncaoExisteLiteral
    | negacao? INTEIRO    #paramItemFuncaoExisteInteiro
    | negacao? intervalo  #paramItemFuncaoExisteIntervalo
    | MULT                #paramItemFuncaoExisteMult
    | DOLAR               #paramItemFuncaoExisteDolar
    ;

item_funcao_contar
    : tabela params_item_funcao_contar?
    ;

params_item_funcao_contar
    : '(' param_item_funcao_contar (';' param_item_funcao_contar)* ')'
    ;

param_item_funcao_contar
    : negacao? literal    #paramItemFuncaoContarLiteral
    | negacao? INTEIRO    #paramItemFuncaoContarInteiro
    | negacao? intervalo  #paramItemFuncaoContarIntervalo
    | MULT                #paramItemFuncaoContarMult
    | DOLAR               #paramItemFuncaoContarDolar
    ;

params_funcao_trimestre_tributacao
    : literal
    ;

param_funcao_mes
    : literal
    | itemTabela
    ;

param_funcao_ano
    : literal
    | itemTabela
    ;

params_funcao_bal_red
    : literal                   #paramFuncaoBalRedLiteral
    | funcao_periodo_atual      #paramFuncaoBalRedFunPeriodoAtual
    | funcao_periodo_posterior  #paramFuncaoBalRedFunPeriodoPosterior
    | funcao_periodo_anterior   #paramFuncaoBalRedFunPeriodoAnterior
    | funcao_periodo_primeiro   #paramFuncaoBalRedFunPeriodoPrimeiro
    | funcao_periodo_ultimo     #paramFuncaoBalRedFunPeriodoUltimo
    ;

param_funcao_credito
    : expression
    ;

param_funcao_debito
    : expression
    ;

param_funcao_t_dre
    : expression
    ;

param_funcao_arred
    : expression (';' INTEIRO)?
    ;

param_funcao_periodo_mes
    : tabela
    ;

param_funcao_abs
    : expression
    ;

param_funcao_soma_se
    : expression
    ;

param_funcao_contar_se
    : expression
    ;

param_funcao_existe_se
    : expression
    ;

param_funcao_tamanho
    : expression
    ;

funcao_soma                 : SOMA '(' item_funcao_soma ')' ;
funcao_soma_se              : SOMA_SE '(' item_funcao_soma ';' param_funcao_soma_se ')' ;
funcao_existe_periodo       : EXISTE_PERIODO '(' params_funcao_existe_periodo ')' ;
funcao_periodo_atual        : PERIODO_ATUAL '(' ')' ;
funcao_periodo_posterior    : PERIODO_POSTERIOR '(' ')' ;
funcao_periodo_anterior     : PERIODO_ANTERIOR '(' ')' ;
funcao_periodo_primeiro     : PERIODO_PRIMEIRO '(' ')' ;
funcao_periodo_ultimo       : PERIODO_ULTIMO '(' ')' ;
funcao_tributacao           : TRIBUTACAO '(' params_funcao_tributacao ')' ;
funcao_existe               : EXISTE '(' item_funcao_existe ')' ;
funcao_existe_se            : EXISTE_SE '(' item_funcao_existe ';' param_funcao_existe_se ')' ;
funcao_contar               : CONTAR '(' item_funcao_contar ')' ;
funcao_contar_se            : CONTAR_SE '(' item_funcao_contar ';' param_funcao_contar_se ')' ;
funcao_preenchido           : PREENCHIDO '(' itens_funcao_preenchido ')' ;
funcao_tamanho              : TAMANHO '(' param_funcao_tamanho ')' ;
funcao_credito              : CREDITO '(' param_funcao_credito ')' ;
funcao_debito               : DEBITO '(' param_funcao_debito ')' ;
funcao_trimestre_tributacao : TRIMESTRE_TRIBUTACAO '(' params_funcao_trimestre_tributacao ')' ;
funcao_mes                  : MES '(' param_funcao_mes ')' ;
funcao_ano                  : ANO '(' param_funcao_ano ')' ;
funcao_bal_red              : BAL_RED '(' params_funcao_bal_red ')' ;
funcao_meses_periodo        : MESES_PERIODO '(' ')' ;
funcao_t_dre                : T_DRE '(' param_funcao_t_dre ')' ;
funcao_arred                : ARRED '(' param_funcao_arred ')' ;
funcao_periodo_mes          : PERIODO_MES '(' param_funcao_periodo_mes ')' ;
funcao_abs                  : ABS '(' param_funcao_abs ')' ;
funcao_aviso                : AVISO '(' ')' ;
funcao_erro                 : ERRO '(' ')' ;
funcao_desabilita           : DESABILITA '(' ')' ;
funcao_oculta               : OCULTA '(' ')' ;

// Comandos
SE             : 'SE' ;
ENTAO          : 'ENTAO' ;
SENAO          : 'SENAO' ;
FIM_SE         : 'FIM_SE' ;
CASO           : 'CASO' ;
IGUAL          : 'IGUAL' ;
FIM_IGUAL      : 'FIM_IGUAL' ;
CASO_CONTRARIO : 'CASO_CONTRARIO' ;
FIM_CASO       : 'FIM_CASO' ;

// Operadores por extenso
E  : 'E' ;
OU : 'OU' ;
EM : 'EM' ;

// Funções
SOMA                 : 'SOMA' ;
SOMA_SE              : 'SOMA_SE' ;
EXISTE_PERIODO       : 'EXISTE_PERIODO' ;
PERIODO_ATUAL        : 'PERIODO_ATUAL' ;
PERIODO_POSTERIOR    : 'PERIODO_POSTERIOR' ;
PERIODO_ANTERIOR     : 'PERIODO_ANTERIOR' ;
PERIODO_PRIMEIRO     : 'PERIODO_PRIMEIRO' ;
PERIODO_ULTIMO       : 'PERIODO_ULTIMO' ;
TRIBUTACAO           : 'TRIBUTACAO' ;
EXISTE               : 'EXISTE' ;
EXISTE_SE            : 'EXISTE_SE' ;
CONTAR               : 'CONTAR' ;
CONTAR_SE            : 'CONTAR_SE' ;
PREENCHIDO           : 'PREENCHIDO' ;
TAMANHO              : 'TAMANHO' ;
CREDITO              : 'CREDITO' ;
DEBITO               : 'DEBITO' ;
TRIMESTRE_TRIBUTACAO : 'TRIMESTRE_TRIBUTACAO' ;
MES                  : 'MES' ;
ANO                  : 'ANO' ;
BAL_RED              : 'BAL_RED' ;
MESES_PERIODO        : 'MESES_PERIODO' ;
T_DRE                : 'T_DRE' ;
ARRED                : 'ARRED' ;
PERIODO_MES          : 'PERIODO_MES' ;
ABS                  : 'ABS' ;
AVISO                : 'AVISO' ;
ERRO                 : 'ERRO' ;
DESABILITA           : 'DESABILITA' ;
OCULTA               : 'OCULTA' ;

MULT    : '*' ;
DOLAR   : '$' | '@' ;
DECIMAL : [0-9]+ ',' [0-9]+ ;
INTEIRO : [0-9]+ ;
STRING  : '"' ~["\r\n]* '"' ;
ID      : [A-Z_] [A-Z0-9_]* ;

WS : [ \t\r\n\f]+ -> skip ;
