package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.util.List;

/**
 * DAO para recuperacao dos dados do inventario
 *
 *
 */
public interface IDaoRegistrosInventario  {

	/**
	 * Obtem os registros de H010
	 * @param codigo
	 * @param data
	 * @return Cursor dos registros de H010
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet getRegistroDeInventarioH010(String codigo, String data) throws ExcecaoBanco;

	/**
	 * Obtem os registros de H005
	 * @param data
	 * @return Cursor dos registros de H005
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet getRegistroDeInventarioH005(Date data) throws ExcecaoBanco;

	/**
	 * Metodo responsavel por obter as datas do registro H005
	 * @return Cursor das datas encontradas no registro H005
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet getDatasIdentificadasNoRegistroH005() throws ExcecaoBanco;

	/**
	 * Metodo responsavel por obter os indicadores de propriedade do registro H010
	 * @param periodo
	 * @return Lista de indicadores de propriedade
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	List<String> getInd_prop(String periodo) throws ExcecaoBanco;

	/**
	 * Metodo responsavel por obter o total do periodo de um inventario
	 * @param ind_prop
	 * @param periodo
	 * @return Total do período de um inventário
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	BigDecimal getTotalDoPeriodo(String ind_prop, String periodo) throws ExcecaoBanco;

	/**
	 * Metodo responsavel por obter o valor do IR do total do periodo de um inventario
	 * @param periodo
	 * @param ind_prop
	 * @return Valor do IR do total do período de um inventário
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	BigDecimal getTotalDoPeriodoDoValorIr(String periodo, String ind_prop) throws ExcecaoBanco;

}
