package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;

import java.sql.ResultSet;

/**
 * 
 * Interface de acesso ao Banco de dados para gerar o DPLAV2
 *
 */
public interface IDaoDPLA {
	
	/**
	 * Runs SQL text built by the caller and returns the raw ResultSet.
	 */
	ResultSet obterRegJ215(String subQueryRegJ215) throws ExcecaoBanco;
	/**
	 * Returns the J210 rows under the given parent after updating the record total.
	 */
	ResultSet obterRegJ210(IEntidadePesquisa idParametro) throws ExcecaoBanco;

}
