/*
 * Declares a query that takes an IEntidadePesquisa and returns a JDBC ResultSet, together with a
 * count method for the same entity.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;

import java.sql.ResultSet;

public interface IDaoBalanceteDiarioData {
	
	public ResultSet getBalanceteDiarioData(IEntidadePesquisa entidade) throws ExcecaoBanco;

	/**
	 * Declared void, so it hands no count back to the caller through its return value.
	 */
	public void getBalanceteDiarioDataCount(IEntidadePesquisa entidade) throws ExcecaoBanco;
}
