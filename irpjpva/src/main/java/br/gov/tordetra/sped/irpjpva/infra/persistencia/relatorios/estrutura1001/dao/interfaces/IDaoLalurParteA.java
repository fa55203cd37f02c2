/*
 * Contract for Lalur Parte A data. One method returns the rows as a raw ResultSet and the other
 * counts them, and both take the same XML parameter provider.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

import java.sql.ResultSet;

public interface IDaoLalurParteA {
    ResultSet getLalurParteA(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;

    Integer getLalurParteACount(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;
}
