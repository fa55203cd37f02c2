/*
 * Declares four queries returning JDBC ResultSets. Only obterRegI555 takes an argument, a
 * codigoCentroCusto String.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoRazaoAuxiliar {
	
	public ResultSet obterRegI510() throws ExcecaoBanco;

	public ResultSet obterRegI550() throws ExcecaoBanco;

	public ResultSet obterRegI555(String codigoCentroCusto) throws ExcecaoBanco;

	/**
	 * Has the same signature as obterRegJ930 in IDaoAssinaturaDadoAgregado, so one class can
	 * satisfy both contracts with one method.
	 */
	public ResultSet obterRegJ930() throws ExcecaoBanco;
}
