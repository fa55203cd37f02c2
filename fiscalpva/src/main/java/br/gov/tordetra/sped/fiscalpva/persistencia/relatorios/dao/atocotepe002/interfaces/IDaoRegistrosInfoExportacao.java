package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * DAO para recuperacao dos registros de informações sobre exportação
 * Esta classe possui os métodos dos registros a seguir:
 * Obter o(s) registro(s) de: INFORMACOES SOBRE EXPORTACAO - Registro 1100
 * Obter o(s) registro(s) de: INFORMACOES SOBRE EXPORTACAO - Registro 1105
 * Obter o(s) registro(s) de: INFORMACOES SOBRE EXPORTACAO - Registro 1110
 *
 *
 */
public interface IDaoRegistrosInfoExportacao {

	/**
	 * Obter o(s) registro(s) de: INFORMACOES SOBRE EXPORTACAO - Registro 1100.
	 * @return Cursor dos registros 1100
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegistrosInforExportacaoReg1100() throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: INFORMACOES SOBRE EXPORTACAO - Registro 1105.
	 * @param periodo
	 * @return Cursor dos registros 1105
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegistrosInforExportacaoReg1105(String periodo) throws ExcecaoBanco;

	/**
	 * Obter o(s) registro(s) de: INFORMACOES SOBRE EXPORTACAO - Registro 1110.
	 * @param periodo
	 * @return Cursor dos registros 1110
	 * @throws ExcecaoBanco - Exceção lançada caso ocorra algum erro na conexão
	 * com o banco de dados
	 */
	ResultSet obterRegistrosInforExportacaoReg1110(String periodo) throws ExcecaoBanco;

}
