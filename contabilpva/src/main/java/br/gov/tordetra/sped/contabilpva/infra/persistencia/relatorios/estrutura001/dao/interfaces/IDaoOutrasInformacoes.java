/*
 * Declares one parameterless query, getRegJ800, which returns a JDBC ResultSet or throws
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoOutrasInformacoes {
	
	public ResultSet getRegJ800() throws ExcecaoBanco;

}
