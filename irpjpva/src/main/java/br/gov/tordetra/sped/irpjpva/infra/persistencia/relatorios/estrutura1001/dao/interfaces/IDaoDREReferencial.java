/*
 * Contract for the DRE referencial report. It counts rows and returns them as a raw ResultSet
 * using XML query parameters, and it takes an Escrituracao through a setter.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

import java.sql.ResultSet;

public interface IDaoDREReferencial {
    Integer getQuantidadeReg(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;

    void setEscrituracao(final Escrituracao escrituracao);

    ResultSet getObterContasDREReferencial(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;
}
