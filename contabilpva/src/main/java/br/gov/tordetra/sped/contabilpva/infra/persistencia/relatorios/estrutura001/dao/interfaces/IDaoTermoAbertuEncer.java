/*
 * Declares one parameterless query, getRegI030_RegJ900, which returns a JDBC ResultSet or throws
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoTermoAbertuEncer {
	
	public ResultSet getRegI030_RegJ900() throws ExcecaoBanco;
	
}
