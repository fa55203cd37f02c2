package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * Responsavel por levantar os dados da nota fiscal da energia eletrica.
 * possui todos os metodos relacionados aos registros a seguir:
 * Obter o(s) registro(s) de: NOTA FISCAL (CONTA) ENERGIA ELETRICA - Registro 1500
 * Obter o(s) registro(s) de: NOTA FISCAL (CONTA) ENERGIA ELETRICA - Registro 1510
 * Obter o(s) registro(s) de: RESUMO TOTAIS NOTA FISCAL (CONTA) DE ENERGIA ELETRICA - Registro 1510
 *
 *
 */
public interface IDaoNfEnerEletricaOi {

	/**
	 * Obter o(s) registro(s) de: NOTA FISCAL (CONTA) ENERGIA ELETRICA - Registro 1500.
	 * @return Cursor dos registros de nota fiscal (conta) energia eletrica
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterNotaFiscalContaEnergiaEletricaOiReg1500() throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: NOTA FISCAL (CONTA) ENERGIA ELETRICA - Registro 1510.
	 * @param periodo
	 * @return Cursor dos registros 1510 de nota fiscal (conta) energia eletrica
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterNotaFiscalContaEnergiaEletricaOiReg1510(String periodo) throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: RESUMO TOTAIS NOTA FISCAL (CONTA) DE ENERGIA ELETRICA - Registro 1510.
	 * @return Resumo totais de nota fiscal de energia eletrica (conta) de OI
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterResumoTotaisNotaFiscalContaEnergiaEletricaOiReg1510() throws ExcecaoBanco;

}
