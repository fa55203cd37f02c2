/*
 * Declares four queries, each returning a JDBC ResultSet. One is driven by an IEntidadePesquisa,
 * and three take a plain String: a codigo, a palavra, and a filter named where.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;

import java.sql.ResultSet;

public interface IDaoBalanceteDiarioConta {
	
	public ResultSet getBalanceteDiarioConta(IEntidadePesquisa entidade) throws ExcecaoBanco;
			
	public ResultSet getConta(String codigo) throws ExcecaoBanco;
	
	public ResultSet obterContasAnaliticasQueContemPalavra(String palavra) throws ExcecaoBanco;
	
	public ResultSet getListaMeses(String where) throws ExcecaoBanco;
}
