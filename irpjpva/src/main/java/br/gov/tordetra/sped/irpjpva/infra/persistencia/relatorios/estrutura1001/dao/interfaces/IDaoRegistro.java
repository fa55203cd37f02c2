/*
 * Contract that returns the rows of register 0010 as a raw ResultSet, with no parameters.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoRegistro {
    ResultSet getRegistro0010() throws ExcecaoBanco;
}
