/*
 * Declares three ResultSet queries. One takes no argument; the other two each take a single String
 * code, codigoICP and codigoCtaRef respectively.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoPlanoDeContas {

	public ResultSet getPlanoDeContas_I050() throws ExcecaoBanco;

	public ResultSet getPlanoDeContasReferencial_I051(String codigoICP) throws ExcecaoBanco;

	public ResultSet getCodAglutinacao_I052(String codigoCtaRef) throws ExcecaoBanco;
	
}
