/*
 * Declares one parameterless query, getRegJ801, which returns a JDBC ResultSet or throws
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoTermoVerificacao {
	
	public ResultSet getRegJ801() throws ExcecaoBanco;

}
