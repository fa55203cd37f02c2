package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe015.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * Data access for the ressarcimento and restituição reports.
 */
public interface IDaoRessarcimentoRestituicao {

	/**
	 * Retorna ResultSet contendo os dados de ressarcimento e restituição
	 * @return ResultSet
	 */
	public ResultSet obterRessarcimentoRestituicao() throws ExcecaoBanco; 

	/**
	 * Retorna a quantidade de registros de ressarcimento e restituição
	 */
	public int obterQuantidadeDeRessarcimentoRestituicao() throws ExcecaoBanco;

}
