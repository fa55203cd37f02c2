/*
 * Groups the table and data steps behind a balancete: creating and removing tables, generating
 * aux, temp and saldo periodico data, toggling indexes, and inserting from a start date. It also
 * reads results back as a ResultSet, an Integer total, or BigDecimal saldo values.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;

public interface IDaoPrepararBalanceteDiario {

	public void gerarBalanceteDiarioAux() throws ExcecaoBanco;

	public void gerarSaldoPeriodico() throws ExcecaoBanco;

	public void gerarBalanceteDiarioTemp() throws ExcecaoBanco;

	public void criarTabelaBalanceteDiario() throws ExcecaoBanco;

	public ResultSet obterBalanceteDiarioTemp() throws ExcecaoBanco;

	/**
	 * The two overloads differ only in the extra nivel String. Both return a single BigDecimal for
	 * a codigo at a java.util.Date instead of a ResultSet.
	 */
	public BigDecimal obterValorSaldoPeriodico(String codigo, String nivel, Date data) throws ExcecaoBanco;

	public BigDecimal obterValorSaldoPeriodico(String codigo, Date data) throws ExcecaoBanco;

	/**
	 * One boolean covers both directions, so callers pass true or false rather than calling
	 * separate enable and disable methods.
	 */
	public void habilitaIndicesTabelaBalanceteDiario(boolean habilitar) throws ExcecaoBanco;

	public void removerTabelaTemp() throws ExcecaoBanco;
	
	public void removerTabelaBalancete() throws ExcecaoBanco;

	public Integer obterQuantidadeTotalRegistro() throws ExcecaoBanco;
	
	/**
	 * Takes the start date as a String, not a Date as in the saldo lookups, so callers must match
	 * whatever format the implementation parses.
	 */
	public void insereBalanceteDiario(String dataInicial)throws ExcecaoBanco;

	public void criarSaldoPeriodicoTemp() throws ExcecaoBanco;
	
	public void removerSaldoPeriodicoTemp() throws ExcecaoBanco;

}
