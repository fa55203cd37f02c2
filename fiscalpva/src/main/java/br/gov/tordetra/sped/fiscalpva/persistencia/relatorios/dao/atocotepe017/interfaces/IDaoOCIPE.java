package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * Data access for the OCIPE reports. Results come back as raw JDBC ResultSet rows, and database
 * failures surface only as ExcecaoBanco, never as SQLException.
 */
public interface IDaoOCIPE {
    /**
     * Obtém as operações com Instrumentos Eletrônicos de Pagamento
     *
     * @return ResultSet
     * @throws ExcecaoBanco
     */
    ResultSet obterOCIPE() throws ExcecaoBanco;

    /**
     * Metodo responsavel por obter a Quantidade de Operações com Instrumentos
     * Eletrônicos de Pagamento
     *
     * @return int
     * @throws ExcecaoBanco
     */
    int obterQuantidadeOCIPE() throws ExcecaoBanco;

    /**
     * Metodo responsavel por obter as Operações com Instrumentos Eletrônicos de
     * Pagamento para montar o Demosntrativo dessas operações
     *
     * @return ResultSet
     * @throws ExcecaoBanco
     */
    ResultSet obterDemonstrativoOCIPE() throws ExcecaoBanco;
}
