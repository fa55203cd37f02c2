/*
 * Pairs a ResultSet query over an IEntidadePesquisa with a count for the same entity. Unlike the
 * void counts in the balancete contracts, this count returns its total as an Integer.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;

import java.sql.ResultSet;

public interface IDaoDiario {
	
	public ResultSet getDiario(IEntidadePesquisa entidade) throws ExcecaoBanco;
			
	public Integer getDiarioCount(IEntidadePesquisa entidade) throws ExcecaoBanco;
}
