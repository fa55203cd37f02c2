/*
 * Declares a single query that takes an IEntidadePesquisa and returns a JDBC ResultSet; database
 * failures surface as ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;

import java.sql.ResultSet;

public interface IDaoBalancoPatrimonial {
	
	public ResultSet getBalancoPAtrimonial_J100(IEntidadePesquisa entidade) throws ExcecaoBanco;
	
}
