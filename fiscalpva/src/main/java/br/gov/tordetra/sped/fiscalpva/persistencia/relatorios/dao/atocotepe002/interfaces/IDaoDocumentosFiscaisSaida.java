package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;

import java.sql.ResultSet;

/**
 * DAO para recuperacao dos registros de documentos fiscais de saida, demonstrativo do debito do ICMS, ajustes do ICMS
 * e total apurado.
 *
 */
public interface IDaoDocumentosFiscaisSaida {

	/**
	 * Seta o ID do descritor, necessario para construcao da query de selecao
	 * de registros
	 * @param idDescritor Identificador do registro que contêm o ambiente e a finalidade do arquivo
	 */
	void setIdDescritor(int idDescritor);

	/**
	 * Carrega a tabela auxiliar de documentos fiscais de saida (utilizada no relatório).
	 * @throws ExcecaoBanco
	 */
	void carregarTabelaAuxiliarDeDocumentosDeSaida() throws ExcecaoBanco;

	/**
	 * Quantidade de documentos fiscais de saida (de todos os períodos).
	 * @return Quantidades de documentos fiscais de saida
	 * @throws ExcecaoBanco
	 */
	Long getQuantidadeDeDocumentosDeSaida() throws ExcecaoBanco;

	/**
	 * Quantidade de documentos fiscais de saida por período de apuracao.
	 * @param periodoApuracao
	 * @return Quantidade de documentos fiscais de saida por período de apuracao
	 * @throws ExcecaoBanco
	 */
	Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Documentos fiscais de saida por período de apuracao, paginados.
	 * @param periodoApuracao
	 * @param ultimoId
	 * @return IIteradorPaginas
	 * @throws ExcecaoBanco
	 */
	IIteradorPaginas getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String periodoApuracao, Long ultimoId) throws ExcecaoBanco;

	/**
	 * Documentos fiscais de saida por período de apuracao.
	 * @param periodoApuracao
	 * @return Cursor dos documentos fiscais de saida por período de apuracao
	 * @throws ExcecaoBanco
	 */
	ResultSet getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera os registros de análise por período de apuracao e código.
	 * @param periodoApuracao
	 * @param codigo
	 * @return Cursor dos registros de análise por período de apuracao e código
	 * @throws ExcecaoBanco
	 */
	ResultSet getRegistroAnaliticoSaida(String periodoApuracao, String codigo) throws ExcecaoBanco;

	/**
	 * Recupera os OIE do registro de consumidor final por período de apuracao e código (modelo 2B e 3B).
	 * @param periodoApuracao
	 * @param codigo
	 * @return Cursor dos OIE do registro de consumidor final por período de apuracao e código (modelo 2B e 3B)
	 * @throws ExcecaoBanco
	 */
	ResultSet getOIEConsumidorFinal(String periodoApuracao, String codigo) throws ExcecaoBanco;

	/**
	 * Recupera as observações do lançamento por período de apuracao (outros registros).
	 * @param periodoApuracao
	 * @return Cursor das observações do lançamento por período de apuracao (outros registros)
	 * @throws ExcecaoBanco
	 */
	ResultSet getObservacoesLancamentoOutrosRegistros(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera as observações do lançamento por período de apuracao - C100.
	 * @param periodoApuracao
	 * @return Cursor das observações do lançamento por período de apuracao - C100
	 * @throws ExcecaoBanco
	 */
	ResultSet getObservacoesLancamentoC100(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera as observações do lançamento por período de apuracao - D100.
	 * @param periodoApuracao
	 * @return Cursor das observações do lançamento por período de apuracao - D100
	 * @throws ExcecaoBanco
	 */
	ResultSet getObservacoesLancamentoD100(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera os ajustes do documento fiscal por período de apuracao - C100.
	 * @param periodoApuracao
	 * @return Cursor dos ajustes do documento fiscal por período de apuracao - C100
	 * @throws ExcecaoBanco
	 */
	ResultSet getAjusteDFC100(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera os ajustes do documento fiscal por período de apuracao - D100.
	 * @param periodoApuracao
	 * @return Cursor dos ajustes do documento fiscal por período de apuracao - D100
	 * @throws ExcecaoBanco
	 */
	ResultSet getAjusteDFD100(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera o resumo do total de saída.
	 * @param periodoApuracao
	 * @return Cursor do resumo do total de saída
	 * @throws ExcecaoBanco
	 */
	ResultSet getResumoTotaisSaida(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera o resumo dos ajustes de saída.
	 * @param periodoApuracao
	 * @return Cursor do resumo dos ajustes de saída
	 * @throws ExcecaoBanco
	 */
	ResultSet getResumoAjustesSaida(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * @return Verdadeiro se existe mais páginas
	 */
	boolean existeMaisPaginas();

	/**
	 * @return Verdadeiro se esta na última página
	 */
	boolean ultimaPagina();



}
