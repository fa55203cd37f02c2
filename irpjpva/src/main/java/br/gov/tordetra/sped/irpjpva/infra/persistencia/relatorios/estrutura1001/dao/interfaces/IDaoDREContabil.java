/*
 * Contract for the DRE contabil report. getQuantidadeReg counts the rows and
 * getObterContasDREContabil returns them as a raw ResultSet, both driven by an XML parameter
 * provider.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

import java.sql.ResultSet;

public interface IDaoDREContabil {
    Integer getQuantidadeReg(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;

    ResultSet getObterContasDREContabil(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;
}
