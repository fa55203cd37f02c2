package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 * Reponsavel por coletar os dados das operacoes de cartoes de credito e debito do estabelecimento.
 * Esta classe possui os metodos dos registros a seguir:
 * Obter o(s) registro(s) de: OPERACOES DE CARTOES DE CREDITO E DE DEBITO - Registro 1600
 *
 *
 */
public interface IDaoOpCartaoCreditoDebito {

	/**
	 * Obter o(s) registro(s) de: OPERACOES DE CARTOES DE CREDITO E DE DEBITO - Registro 1600
	 * @return Cursor dos registros de operacao de cartoes de crédito e debito
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterOperacoesCreditoDebitoReg1600() throws ExcecaoBanco;

	/**
	 * Obter o total informado das: operacoes de credito e debito
	 * @return totalCartaoCreditoDebito
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	BigDecimal obterTotalInformadoOperacoesCreditoDebito() throws ExcecaoBanco;

}
