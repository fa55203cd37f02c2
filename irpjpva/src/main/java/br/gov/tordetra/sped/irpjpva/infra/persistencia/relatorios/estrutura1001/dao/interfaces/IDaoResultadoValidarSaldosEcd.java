/*
 * Contract that DAOResultadoValidarSaldosEcd implements. It counts the rows of a given register
 * and lists the ECD errors and warnings, each listing with its own count.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoResultadoValidarSaldosEcd {

    Integer getQuantidadeReg(final String reg) throws ExcecaoBanco;

    ResultSet getObterErrosECD() throws ExcecaoBanco;

    ResultSet getObterAvisosECD() throws ExcecaoBanco;

    Integer getQuantidadeErros() throws ExcecaoBanco;

    Integer getQuantidadeAvisos() throws ExcecaoBanco;

}
