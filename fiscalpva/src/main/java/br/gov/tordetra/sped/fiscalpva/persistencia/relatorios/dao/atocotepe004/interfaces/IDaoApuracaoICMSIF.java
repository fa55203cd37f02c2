/*
 * Declares lookups for registers 1900 and 1920, plus a generic call whose query key and parameters
 * both travel in one ProvedorDeParametrosDoXml. Every method returns a raw ResultSet and may throw
 * ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

import java.sql.ResultSet;

public interface IDaoApuracaoICMSIF{

	public abstract ResultSet getIndicadorApuracaoReg1900() throws ExcecaoBanco;

	public abstract ResultSet getSubApuracaoIcmsReg1920(String idParametro)
			throws ExcecaoBanco;

	public ResultSet executarConsultaComProvedorDeParametros(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco;


}
