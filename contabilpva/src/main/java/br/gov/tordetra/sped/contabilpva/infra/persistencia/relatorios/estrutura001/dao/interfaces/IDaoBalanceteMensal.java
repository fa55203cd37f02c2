/*
 * Has the same shape as IDaoBalanceteDiarioData: a ResultSet query over an IEntidadePesquisa plus
 * a count method taking that entity.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;

import java.sql.ResultSet;

public interface IDaoBalanceteMensal {
	
	public ResultSet getBalanceteMensal(IEntidadePesquisa entidade) throws ExcecaoBanco;
			
	/**
	 * Like its sibling in IDaoBalanceteDiarioData, this count is declared void and returns no
	 * value.
	 */
	public void getBalanceteMensalCount(IEntidadePesquisa entidade) throws ExcecaoBanco;
}
