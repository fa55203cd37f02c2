/*
 * Declares the outgoing-documents counterpart of the incoming contract. It has the same choice of
 * paged or single-ResultSet listing and the same lookups for analytic records, observations,
 * adjustments and summaries, each able to fail with ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;

import java.sql.ResultSet;

public interface IDaoDocumentosFiscaisSaida_ato006_oie {
	/**
	 * Only a load step is declared, with no separate clear method for the outgoing table.
	 */
	public void carregarTabelaAuxiliarDeDocumentosDeSaida() throws ExcecaoBanco;
	public Long getQuantidadeDeDocumentosDeSaida() throws ExcecaoBanco;
	/**
	 * The per-period count is an Integer while the overall count is a Long, so an implementation
	 * built on the total must narrow the value.
	 */
	public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco;
	public IIteradorPaginas getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao, Long qtdRegistrosPorPagina) throws ExcecaoBanco;
	public ResultSet getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao) throws ExcecaoBanco;

	public ResultSet getRegistroAnaliticoSaida(String strId_pai, String reg) throws ExcecaoBanco;
	
	public ResultSet getObservacoesLancamentoOutrosRegistros(String strChaveRegAnalitico) throws ExcecaoBanco;
	
	public ResultSet getObservacoesLancamentoC100(String strId) throws ExcecaoBanco;
	public ResultSet getObservacoesLancamentoD100(String strId) throws ExcecaoBanco;
	
	public ResultSet getAjusteDFC100(String strId) throws ExcecaoBanco;
	public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco;
	public ResultSet getResumoTotaisSaida(String idE100ComPeriodo) throws ExcecaoBanco;
	public ResultSet getResumoAjustesSaida(String idE100ComPeriodo) throws ExcecaoBanco;
}
