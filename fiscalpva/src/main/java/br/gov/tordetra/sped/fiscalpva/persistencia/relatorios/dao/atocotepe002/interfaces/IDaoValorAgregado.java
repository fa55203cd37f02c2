package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 * Responsável por coletar os dados do valor agregado
 * Esta classe possui os metodos dos registros a seguir:
 * 
 * Obter o(s) registro(s) de: VALOR AGREGADO - Registro 1400
 *
 *
 */
public interface IDaoValorAgregado {

	/**
	 * Obter o(s) registro(s) de: VALOR AGREGADO - Registro 1400.
	 * @return Cursor dos registros de valor agregado (1400)
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterValorAgregadoReg1400() throws ExcecaoBanco;

	/**
	 * Método responsável por obter o VALOR TOTAL de todos da tabela de Valor Agregado
	 * @return Total do valor agregado
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	BigDecimal obterValorAgregadoValorTotal() throws ExcecaoBanco;

}
