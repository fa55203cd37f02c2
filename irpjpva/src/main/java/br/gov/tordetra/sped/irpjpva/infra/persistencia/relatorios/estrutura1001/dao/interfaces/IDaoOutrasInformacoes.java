/*
 * Contract that returns the Y800 register rows as a raw ResultSet, with no parameters.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoOutrasInformacoes {
    ResultSet getRegY800() throws ExcecaoBanco;
}
