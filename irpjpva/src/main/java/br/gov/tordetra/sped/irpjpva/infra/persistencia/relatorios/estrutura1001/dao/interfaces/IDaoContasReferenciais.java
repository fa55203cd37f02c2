/*
 * Contract for reference account reports. It counts the rows and returns them as a raw ResultSet,
 * both through an XML query parameter provider, and it accepts an Escrituracao through a setter.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;

import java.sql.ResultSet;

public interface IDaoContasReferenciais {

    void setEscrituracao(final Escrituracao escrituracao);

    Integer getQtdContasRef(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;

    ResultSet getContasReferenciais(final ProvedorDeParametrosDoXml provedorParametros) throws ExcecaoBanco;
}
