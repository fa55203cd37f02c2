package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * DAO para recuperação dos registros da APURACAO
 *
 */
public interface IDaoApuracoes {

	/**
	 * Recupera os E100
	 * @return Cursor dos registros E100 se houverem
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet getPeriodosDeApuracaoDoICMS_E100() throws ExcecaoBanco;

	/**
	 * Recupera os E200
	 * @return Cursor dos registros E200 se houverem
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet getPeriodosDeApuracaoDoICMS_E200() throws ExcecaoBanco;

	/**
	 * Recupera os E500
	 * @return Cursor dos registros E500 se houverem
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet getPeriodosDeApuracaoDoICMS_E500() throws ExcecaoBanco;

	/**
	 * Recupera os E300
	 * @return Cursor dos registros E300 se houverem
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet getPeriodosDeApuracaoDoICMS_E300() throws ExcecaoBanco;

}
