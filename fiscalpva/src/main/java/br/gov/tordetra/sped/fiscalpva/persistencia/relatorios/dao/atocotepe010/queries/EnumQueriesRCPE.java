/*
 * Names the query keys for the production and stock control report, one constant per query, each
 * carrying an id string returned by getId. Several queries have both a plain key and an _ATO12 key
 * with distinct ids, so a caller has to pick the right constant explicitly.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries;

public enum EnumQueriesRCPE {

    QUERY_PERIODO_APURACAO_K100("obterPeriodoApuracaoK100"),

    GET_PRODUCAO_ESTABELECIMENTO("producaoEstabelecimento"),

    GET_SAIDA_ESTOQUE_REPROCESSAMENTO("saidaEstoqueReprocessamento"),

    GET_RETORNO_ESTOQUE_REPROCESSAMENTO("retornoEstoqueReprocessamento"),

    GET_PRODUCAO_TERCEIROS("producaoTerceiros"),

    GET_CORRECAO_POSITIVA("correcaoPositiva"),

    GET_CORRECAO_NEGATIVA("correcaoNegativa"),

    GET_CONSUMO_ESTABELECIMENTO("consumoEstabelecimento"),

    GET_CONSUMO_TERCEIROS("consumoTerceiros"),

    GET_SAIDA_ESTOQUE_DESMONTAGEM("saidaEstoqueDesmontagemMercadorias"),

    GET_MOVIMENTACAO_INTERNA_ADICAO("movimentacaoInternaAdicao"),

    /**
     * Each _ATO12 id is the plain id with _ATO12 appended; for example, movimentacaoInternaAdicao
     * becomes movimentacaoInternaAdicao_ATO12, so the two ids never collide.
     */
    GET_MOVIMENTACAO_INTERNA_ADICAO_ATO12("movimentacaoInternaAdicao_ATO12"),

    GET_MOVIMENTACAO_INTERNA_DEDUCAO("movimentacaoInternaDeducao"),

    GET_MOVIMENTACAO_INTERNA_DEDUCAO_ATO12("movimentacaoInternaDeducao_ATO12"),

    /**
     * These ids spell the suffix out as IgualAZero, IgualAUm and IgualADois, while the constant
     * names end in ZERO, UM and DOIS. Refer to the constant rather than deriving the id from its
     * name.
     */
    GET_ESTOQUE_FINAL_IND_EST_ZERO("estoqueFinalQuantidadeIndEstIgualAZero"),

    GET_ESTOQUE_FINAL_IND_EST_UM("estoqueFinalQuantidadeIndEstIgualAUm"),

    GET_ESTOQUE_FINAL_IND_EST_DOIS("estoqueFinalQuantidadeIndEstIgualADois"),

    /**
     * The name and the id diverge here: QUERY_TABELA_VIEW_DADOS_ESTOQUE maps to
     * obterTabelaViewDadosEstoque, while the IDaoRCPE method is called
     * getTabelaViewDadosProducaoEstoque, so neither name yields the id.
     */
    QUERY_TABELA_VIEW_DADOS_ESTOQUE("obterTabelaViewDadosEstoque"),

    QUERY_TABELA_VIEW_DADOS_ESTOQUE_ATO_12("obterTabelaViewDadosEstoque_ATO12"),

    QUERY_TABELA_VIEW_DADOS_ESTOQUE_SOMAS_SEPARADAS("obterTabelaViewDadosEstoqueSomasSeparadas"),

    QUERY_LISTA_FILHOS_PRODUCAO_ESTOQUE("obterListaDeFilhosProducaoEstoque"),

    QUERY_LISTA_FILHOS_PRODUCAO_ESTOQUE_ATO12("obterListaDeFilhosProducaoEstoque_ATO12"),

    QUERY_TABELA_VIEW_CONSUMO_ESPECIFICO_PADRAO("obterTabelaViewConsumoEspecificoPadrao"),

    QUERY_LISTA_FILHOS_CONSUMO_ESPECIFICO_PADRAO("obterListaDeFilhosConsumoEspecificoPadrao"),

    /**
     * These constant names write CORRECAOAPONTAMENTO as one word, but the children constants write
     * CORRECAO_APONTAMENTO, which matters when searching for them.
     */
    QUERY_TABELA_VIEW_CORRECAOAPONTAMENTO("obterTabelaViewCorrecaoApontamento"),

    QUERY_LISTA_FILHOS_CORRECAO_APONTAMENTO("obterListaDeFilhosCorrecaoApontamento"),

    QUERY_TABELA_VIEW_CORRECAOAPONTAMENTO_ESTOQUE("obterTabelaViewCorrecaoApontamentoEstoque"),

    QUERY_LISTA_FILHOS_CORRECAO_APONTAMENTO_ESTOQUE("obterListaDeFilhosCorrecaoApontamentoEstoque"),

    QUERY_TABELA_VIEW_REPROCESSAMENTO("obterTabelaViewReprocessamento"),

    QUERY_LISTA_FILHOS_REPROCESSAMENTO("obterListaDeFilhosReprocessamento"),

    QUERY_TABELA_VIEW_DESMONTAGEM_MERCADORIAS("obterTabelaViewDesmontagemMercadorias"),

    QUERY_LISTA_FILHOS_DESMONTAGEM_MERCADORIAS("obterListaDeFilhosDesmontagemMercadorias"),

    QUERY_TABELA_VIEW_RESPECTIVO_CONSUMO("obterTabelaViewRespectivoConsumo"),

    /**
     * These ids use obterListaFilhos without De, unlike the other children ids such as
     * obterListaDeFilhosProducaoEstoque.
     */
    QUERY_LISTA_FILHOS_RESPECTIVO_CONSUMO_K235("obterListaFilhosRespectivoConsumoK235"),

    QUERY_LISTA_FILHOS_RESPECTIVO_CONSUMO_K255("obterListaFilhosRespectivoConsumoK255"),

    QUERY_TABELA_VIEW_MOVIMENTACAO_INTERNA("obterTabelaViewMovimentacaoInterna"),

    QUERY_LISTA_FILHOS_MOVIMENTACAO_INTERNA("obterListaDeFilhosMovimentacaoInterna"),

    QUERY_LISTA_FILHOS_MOVIMENTACAO_INTERNA_ATO12("obterListaDeFilhosMovimentacaoInterna_ATO12"),

    /**
     * Count ids are obterQuantidadeRegistrosTabela followed by the table code. Table 0200 has a
     * second key with the SemParametro suffix, just as IDaoRCPE declares two
     * selecionarQuantidadeTabela0200 overloads.
     */
    CONTA_REGISTROS_TABELA_0200("obterQuantidadeRegistrosTabela0200"),

    CONTA_REGISTROS_TABELA_0210("obterQuantidadeRegistrosTabela0210"),

    CONTA_REGISTROS_TABELA_K200("obterQuantidadeRegistrosTabelaK200"),

    CONTA_REGISTROS_TABELA_K210("obterQuantidadeRegistrosTabelaK210"),

    CONTA_REGISTROS_TABELA_K220("obterQuantidadeRegistrosTabelaK220"),

    CONTA_REGISTROS_TABELA_0200_SEM_PARAMETRO("obterQuantidadeRegistrosTabela0200SemParametro"),

    CONTA_REGISTROS_TABELA_K230("obterQuantidadeRegistrosTabelaK230"),

    CONTA_REGISTROS_TABELA_K250("obterQuantidadeRegistrosTabelaK250"),

    CONTA_REGISTROS_TABELA_K235("obterQuantidadeRegistrosTabelaK235"),

    CONTA_REGISTROS_TABELA_K255("obterQuantidadeRegistrosTabelaK255"),

    CONTA_REGISTROS_TABELA_K260("obterQuantidadeRegistrosTabelaK260"),

	CONTA_REGISTROS_TABELA_K265("obterQuantidadeRegistrosTabelaK265"),
        
    CONTA_REGISTROS_TABELA_K270("obterQuantidadeRegistrosTabelaK270"),

    CONTA_REGISTROS_TABELA_K280("obterQuantidadeRegistrosTabelaK280"),

    /**
     * The semicolon after the last constant is required before the enum's field and constructor,
     * so adding a constant after this one means moving it.
     */
    BUSCA_LEIAUTE_K010("buscaLeiauteK010");

    /**
     * It is set once by the constructor and read only by getId within this enum.
     */
    private String id;

    EnumQueriesRCPE (String id) {
        this.id = id;
    }

    public String getId(){
        return this.id;
    }

}
