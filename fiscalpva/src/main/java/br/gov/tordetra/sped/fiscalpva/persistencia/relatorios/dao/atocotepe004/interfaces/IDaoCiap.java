/*
 * Declares CIAP data access: lookups for registers G110, G125, G126, G130 and G140 that return raw
 * ResultSet objects, plus create, populate and drop operations on a temporary table.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

public interface IDaoCiap {

	/**
	 * Takes no argument, unlike the per-register lookups below, which each take a single string
	 * parameter.
	 */
	public abstract ResultSet getPeriodosDeApuracao_G110() throws
			ExcecaoBanco;

	public abstract ResultSet registroFiscaisCiapRegG110(String idParametro) throws ExcecaoBanco;
	
	public abstract ResultSet movimentacaoBemComponenteAtivoRegG125(String idParametro) throws ExcecaoBanco;

	public abstract ResultSet obterOutrosCreditosIcmsSobreAtivoImobilizadoRegG126(String idParametro) throws ExcecaoBanco;
	
	public abstract ResultSet obterIdDocFiscaisRegG130(String idParametro) throws ExcecaoBanco;

	public abstract ResultSet obterRegG140(String idParametro) throws ExcecaoBanco;
	
	/**
	 * These three table operations return nothing, so their effects are visible only through the
	 * database.
	 */
	public abstract void criaTabelaTemporariaCiap() throws ExcecaoBanco;
	
	public abstract void populaTabelaTemporariaCiap() throws ExcecaoBanco;
	
	public abstract void apagaTabelaTemporariaCiap() throws ExcecaoBanco;
	
	
	

}
