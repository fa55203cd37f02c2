package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * Responsavel por apurar os combustiveis.
 * Possui os metodos os registros:
 * Obter o(s) registro(s) de: Movimentacao de Combustiveis - Registro 1300
 * Obter o(s) registro(s) de: Movimentacao Diaria de Combustiveis por Tanque - Registro 1310
 * Obter o(s) registro(s) de: Volume de Vendas - Registro 1320
 * Obter o(s) registro(s) de: Bombas - Registros 1350, 1360 e 1370
 *
 */
public interface IDaoMovimentacaoCombustiveis {

	/**
	 * Obter o(s) registro(s) de: Movimentacao de Combustiveis - Registro 1300.
	 * @return Cursor dos registros de movimentacao de combustiveis
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegMovimentacaoCombustiveisReg1300 () throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: Movimentacao Diaria de Combustiveis por Tanque - Registro 1310.
	 * @param periodo
	 * @return Cursor dos registros de movimentacao diaria de combustiveis por tanque
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegMovimentacaoDiariaCombustiveisPorTanqueReg1310(String periodo) throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: Volume de Vendas - Registro 1320.
	 * @param periodo
	 * @return Cursor dos registros de volume de vendas
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegMovimentacaoCombustiveisVolumeVendasReg1320(String periodo) throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: Bombas - Registro 1350.
	 * @return Cursor dos registros de movimentacao de combustveis bombas
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegMovimentacaoCombustiveisBombasReg1350 () throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: Bombas - Registro 1360.
	 * @param periodo
	 * @return Cursor dos registros 1360
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegMovimentacaoCombustiveisBombasReg1360(String periodo) throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: Bombas - Registro 1370.
	 * @param periodo
	 * @return Cursor dos registros 1370
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegMovimentacaoCombustiveisBombasReg1370(String periodo) throws ExcecaoBanco;

}
