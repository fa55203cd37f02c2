/*
 * Declares the contract for incoming-documents report lookups. It covers clearing and loading an
 * auxiliary table, and counting documents overall or per period. It lists a period's documents
 * either paged through IIteradorPaginas or as one ResultSet, and fetches analytic records,
 * observations, adjustments and summaries keyed by string ids. Every method signals database
 * failure with ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;

import java.sql.ResultSet;

public interface IDaoDocumentosFiscaisEntrada_ato006_oie {
	/**
	 * Separate clear and load steps let a caller drop the table without rebuilding it; the
	 * outgoing contract has only a load step.
	 */
	public void apagarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco;
	public void carregarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco;
	public Long getQuantidadeDeDocumentosDeEntrada() throws ExcecaoBanco;
	/**
	 * Returns Long, whereas the outgoing counterpart returns Integer for the same per-period
	 * count.
	 */
	public Long getQuantidadeDeDocumentosDeEntradaPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco;
	public IIteradorPaginas getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String idE100periodoApuracao, Long qtdRegistrosPorPagina) throws ExcecaoBanco;
	public ResultSet getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String idE100periodoApuracao) throws ExcecaoBanco;
	
	public ResultSet getRegistroAnaliticoEntrada(String strId_pai, String reg) throws ExcecaoBanco;
	
	public ResultSet getObservacoesLancamentoOutrosRegistros(String strChaveRegAnalitico) throws ExcecaoBanco;
	public ResultSet getObservacoesLancamentoC100(String strId) throws ExcecaoBanco;
	public ResultSet getObservacoesLancamentoD100(String strId) throws ExcecaoBanco;
	
	public ResultSet getAjusteDFC100(String strId) throws ExcecaoBanco;
	public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco;
	public ResultSet getResumoTotaisEntrada(String idE100ComPeriodo) throws ExcecaoBanco;
	public ResultSet getResumoAjustesEntrada(String idE100ComPeriodo) throws ExcecaoBanco;
}
