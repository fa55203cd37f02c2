/*
 * Contract for trial balance reports. One method counts the rows and the other returns them as a
 * raw ResultSet, and both take the same XML query parameter provider.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

import java.sql.ResultSet;

public interface IDaoBalanceteContabil {
    Integer getQtdBalanceteContabil(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;

    ResultSet getBalancetesContabeis(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;

}
