/*
 * Declares two parameterless lookups, obter_RegJ930 and its _Novo variant, each returning a JDBC
 * ResultSet or throwing ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoAssinaturaDadoAgregado {

	public ResultSet obter_RegJ930() throws ExcecaoBanco;
	
	public ResultSet obter_RegJ930_Novo() throws ExcecaoBanco;
	
}
