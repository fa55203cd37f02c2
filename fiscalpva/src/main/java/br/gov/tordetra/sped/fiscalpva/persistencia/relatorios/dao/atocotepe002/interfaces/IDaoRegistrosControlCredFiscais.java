package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 * Responsavel por coletar os dados dos registro de Controle de Créditos Fiscais.
 * Esta classe possui todos os metodos relacionados aos registros a seguir:
 * Obter o(s) registro(s) de: CONTROLE DE CREDITOS FISCAIS - ICMS OPERACOES DE SAIDAS - Registro 1200
 * Obter o(s) registro(s) de: TOTAIS POR CFOP DE CONTROLE DE CREDITOS FISCAIS - ICMS OPERACOES DE SAIDAS - Registro 1210
 *
 *
 */
public interface IDaoRegistrosControlCredFiscais {

	/**
	 * Obter o(s) registro(s) de: CONTROLE DE CREDITOS FISCAIS - ICMS OPERACOES DE SAIDAS - Registro 1200.
	 * @return Cursor dos registros de controle de créditos fiscais
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegistrosControleCreditosFiscaisReg1200() throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: TOTAIS POR CFOP DE CONTROLE DE CREDITOS FISCAIS - ICMS OPERACOES DE SAIDAS - Registro 1210.
	 * @param periodo
	 * @return Cursor dos registros totais por cfop
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegistrosControleCreditosFiscaisReg1210(String periodo) throws ExcecaoBanco;

	/**
	 * Obter o totalUtilizadoReg1210
	 * @param periodo
	 * @return totalUtilizadoReg1210
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	BigDecimal obtertotalUtilizadoReg1210 (String periodo) throws ExcecaoBanco;

}
