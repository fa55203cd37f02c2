/*
 * Declares the data-access contract for the production and stock control report. Callers pass an
 * apuração id string and get back one of three kinds of result: record counts as Integer, row sets
 * as JDBC ResultSet, or single quantities as BigDecimal. Most row-set methods come as a view
 * method keyed only by the apuração id, matched by one or more children methods that add an item
 * code and sometimes a third code. Every method can throw ExcecaoBanco, which callers must catch
 * or declare.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 * No method here has a default body, so each implementation must supply all of them.
 */
public interface IDaoRCPE {

    /**
     * Count methods return a boxed Integer, so the type admits null, and a caller that unboxes the
     * result into an int must allow for that.
     */
    public Integer selecionarQuantidadeTabela0200(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabela0210(String idApuracao) throws ExcecaoBanco;

    /**
     * The K counts are not declared in table order (K235 and K255 follow K250, and K260 comes
     * last), but Java matches implementations by signature, so the order carries no meaning.
     */
    public Integer selecionarQuantidadeTabelaK200(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK210(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK220(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK230(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK250(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK235(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK255(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK270(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK280(String idApuracao) throws ExcecaoBanco;
    public Integer selecionarQuantidadeTabelaK260(String idApuracao) throws ExcecaoBanco;

    /**
     * This overload takes no apuração id, so nothing in its signature narrows the count to one
     * apuração; Java chooses it only for a call with no arguments.
     */
    public Integer selecionarQuantidadeTabela0200() throws ExcecaoBanco;


    /**
     * This is the only row-set method with no parameter. Like every ResultSet here, its cursor
     * starts before the first row, so next() must be called first, and JDBC keeps it readable only
     * while the Statement that produced it is open.
     */
    public ResultSet getPeriodosDeApuracao_K100() throws ExcecaoBanco;

    public ResultSet getTabelaViewDadosProducaoEstoque(String idApuracao) throws ExcecaoBanco;

    /**
     * It takes the same single id as getTabelaViewDadosProducaoEstoque but has no children method
     * of its own.
     */
    public ResultSet getTabelaViewDadosProducaoEstoqueSomasSeparadas(String idApuracao) throws ExcecaoBanco;

    /**
     * Children lookups take the apuração id first and the item code second. Both are Strings, so
     * swapping them still compiles but passes the wrong values.
     */
    public ResultSet getListaDeFilhosProducaoEstoque(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public ResultSet getTabelaViewDadosConsumoEspecificoPadrao(String idApuracao) throws ExcecaoBanco;

    public ResultSet getTabelaViewDadosMovimentacaoInterna(String idApuracao) throws ExcecaoBanco;

    public ResultSet getTabelaViewDadosRespectivoConsumo(String idApuracao) throws ExcecaoBanco;

    /**
     * The K235 and K255 variants share the same three-String signature (id, item code, child
     * code), so only the method chosen tells them apart.
     */
    public ResultSet getListaDeFilhosRespectivoConsumoParaK235(String idApuracao, String codigoItem, String codigoFilho) throws ExcecaoBanco;

    public ResultSet getListaDeFilhosRespectivoConsumoParaK255(String idApuracao, String codigoItem, String codigoFilho) throws ExcecaoBanco;

    public ResultSet getListaDeFilhosConsumoEspecificoPadrao(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public ResultSet getListaDeFilhosMovimentacaoInterna(String idApuracao, String codigoItem, String codigoFilho) throws ExcecaoBanco;

    public ResultSet getTabelaViewDadosCorrecaoApontamento(String idApuracao) throws ExcecaoBanco;

    /**
     * The correction, desmontagem and reprocessamento children name their third String
     * codCorrecao, while the movimentação and consumo children name it codigoFilho. In every case
     * the order is id, then item, then that code.
     */
    public ResultSet getListaDeFilhosCorrecaoApontamento(String idApuracao, String codigoItem, String codCorrecao) throws ExcecaoBanco;

    public ResultSet getTabelaViewDadosCorrecaoApontamentoEstoque(String idApuracao) throws ExcecaoBanco;

    public ResultSet getListaDeFilhosCorrecaoApontamentoEstoque(String idApuracao, String codigoItem, String codCorrecao) throws ExcecaoBanco;

    public ResultSet getTabelaViewDadosDesmontagemMercadorias(String idApuracao) throws ExcecaoBanco;

    public ResultSet getListaDeFilhosDesmontagemMercadorias(String idApuracao, String codigoItem, String codCorrecao) throws ExcecaoBanco;

    public ResultSet getTabelaViewDadosReprocessamento(String idApuracao) throws ExcecaoBanco;

    public ResultSet getListaDeFilhosReprocessamento(String idApuracao, String codigoItem, String codCorrecao) throws ExcecaoBanco;

    /**
     * Each quantity method returns one BigDecimal for an apuração id and item code. BigDecimal
     * keeps decimal quantities exact, so totals should be built with add() rather than double
     * arithmetic.
     */
    public BigDecimal getProducaoEstabelecimento(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getProducaoTerceiros(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getMovimentacaoInternaDeducao(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getMovimentacaoInternaAdicao(String idApuracao, String codigoItem) throws ExcecaoBanco;

    /**
     * The three final-stock getters differ only in their suffix (Zero, Um, Dois) and take the same
     * two arguments, so a total over all three needs three calls.
     */
    public BigDecimal getEstoqueFinalIndEstZero(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getEstoqueFinalIndEstUm(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getEstoqueFinalIndEstDois(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getConsumoEstabelecimento(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getConsumoTerceiros(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getCorrecaoPositiva(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getCorrecaoNegativa(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getSaidaEstoqueReprocessamento(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getRetornoEstoqueReprocessamento(String idApuracao, String codigoItem) throws ExcecaoBanco;

    public BigDecimal getSaidaEstoqueDesmontagemMercadorias(String idApuracao, String codigoItem) throws ExcecaoBanco;

    /**
     * It takes no arguments and returns a boxed Integer, like the parameterless 0200 count.
     */
    public Integer selecionaTipoLeiauteK010() throws ExcecaoBanco;

}
